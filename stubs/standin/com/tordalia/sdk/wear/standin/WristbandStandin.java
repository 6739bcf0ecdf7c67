// Stand-in for the wristband (a device), played on Robolectric's shadow Bluetooth for tests and the
// example. It holds no protocol logic beyond ACKs: it decodes what is written to it with the SDK's
// own TransportLayerPacket and ApplicationLayerPacket, records it, and sends the frames it is told to.
package com.tordalia.sdk.wear.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientImpl;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerPacket;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;
import com.tordalia.sdk.wear.bizbus.BizBusProfile;
import com.tordalia.sdk.wear.corespec.BatteryService;
import com.tordalia.sdk.wear.corespec.ImmediateAlertService;
import com.tordalia.sdk.wear.corespec.LinkLossService;
import com.tordalia.sdk.wear.transportlayer.TransportLayer;
import com.tordalia.sdk.wear.transportlayer.TransportLayerPacket;
import com.tordalia.sdk.wear.wristband.WristbandProfile;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class WristbandStandin {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";

    /**
     * A frame the phone wrote, decoded, with the characteristic it came on.
     */
    public static final class Received {
        public final UUID characteristic;
        public final ApplicationLayerPacket packet;

        Received(UUID characteristic, ApplicationLayerPacket packet) {
            this.characteristic = characteristic;
            this.packet = packet;
        }

        public byte opcode() {
            return packet.getOpcode();
        }

        public byte key() {
            return packet.getKeyPackets().get(0).getKey();
        }

        public byte[] data() {
            return packet.getKeyPackets().get(0).getKeyData();
        }
    }

    public final BluetoothGattCharacteristic write = characteristic(WristbandProfile.WRISTBAND_WRITE_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE);
    public final BluetoothGattCharacteristic notify = characteristic(WristbandProfile.WRISTBAND_NOTIFY_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    public final BluetoothGattCharacteristic name = characteristic(WristbandProfile.WRISTBAND_NAME_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
    public final BluetoothGattCharacteristic bizBusTx = characteristic(BizBusProfile.BIZ_BUS_TX_DATA,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    public final BluetoothGattCharacteristic bizBusRx = characteristic(BizBusProfile.BIZ_BUS_RX_DATA,
            BluetoothGattCharacteristic.PROPERTY_WRITE);
    public final BluetoothGattCharacteristic batteryLevel = characteristic(BatteryService.BATTERY_LEVEL_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    public final BluetoothGattCharacteristic linkLossAlertLevel = characteristic(LinkLossService.ALERT_LEVEL_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
    public final BluetoothGattCharacteristic immediateAlertLevel = characteristic(LinkLossService.ALERT_LEVEL_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    public final List<BluetoothGattService> services = Arrays.asList(
            service(WristbandProfile.WRISTBAND_SERVICE_UUID, write, notify, name),
            service(BizBusProfile.BIZ_BUS_SERVICE, bizBusTx, bizBusRx),
            service(BatteryService.BATTERY_SERVICE_UUID, batteryLevel),
            service(LinkLossService.LINK_LOSS_SERVICE_UUID, linkLossAlertLevel),
            service(ImmediateAlertService.IMMEDIATE_ALERT_SERVICE_UUID, immediateAlertLevel));

    /**
     * Every GATT callback runs on this thread, as Android delivers them off the caller's thread.
     */
    public final ExecutorService thread = Executors.newSingleThreadExecutor();
    public final List<BluetoothGatt> gatts = new CopyOnWriteArrayList<>();
    /**
     * The clients whose service discovery has run.
     */
    public final List<BluetoothGatt> discovered = new CopyOnWriteArrayList<>();
    public final List<Received> received = new CopyOnWriteArrayList<>();
    /**
     * The phone's ACK packets, in arrival order.
     */
    public final List<TransportLayerPacket> acks = new CopyOnWriteArrayList<>();
    public final Map<String, List<WearCommand>> answers = new ConcurrentHashMap<>();
    public final Map<BluetoothGattCharacteristic, List<BluetoothGatt>> subscribers = new ConcurrentHashMap<>();
    public final Map<BluetoothGattCharacteristic, ByteArrayOutputStream> incoming = new HashMap<>();
    public int errorAcks = 0;
    public int sequenceId = 0;

    public WristbandStandin() {
        name.setValue("Wristband");
        batteryLevel.setValue(new byte[]{80});
        linkLossAlertLevel.setValue(new byte[]{0});
        immediateAlertLevel.setValue(new byte[]{0});
        ShadowBluetoothDevice device = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        device.setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BluetoothGattClientImpl.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    public static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    /**
     * Answers every later frame with this opcode and key with the given frames, after the ACK.
     */
    public void answer(int opcode, int key, WearCommand... frames) {
        answers.put(opcode + "/" + key, Arrays.asList(frames));
    }

    /**
     * Answers the next count data frames with an error ACK instead of an ACK.
     */
    public void errorAckNext(int count) {
        thread.execute(() -> errorAcks = count);
    }

    /**
     * Sends one frame to the phone now, on the notify or, for the biz bus, the TX characteristic;
     * returns its sequence id.
     */
    public int send(WearCommand frame) {
        int id;
        synchronized (this) {
            id = sequenceId;
            sequenceId = (sequenceId + 1) & 0xFFFF;
        }
        byte[] bytes = TransportLayerPacket.buildDataPacket(frame.encode(), id, 0, true).encode();
        sendRaw(frame.opcode == WearProfile.CMD_BIZ_BUS ? bizBusTx : notify, bytes);
        return id;
    }

    /**
     * Sends the bytes as notifications of at most 20 bytes each.
     */
    public void sendRaw(BluetoothGattCharacteristic characteristic, byte[] bytes) {
        for (int offset = 0; offset < bytes.length; offset += TransportLayer.MAX_WRITE_LENGTH) {
            notify(characteristic, Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + TransportLayer.MAX_WRITE_LENGTH)));
        }
    }

    /**
     * Notifies every client that enabled notifications of the characteristic.
     */
    public void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        thread.execute(() -> {
            // Each notification goes straight to the client's callback with the value as an
            // argument, and the characteristic's stored value is left unchanged. Android's
            // BluetoothGatt also sets that value before the callback, so a client that reads
            // getValue() in the two-argument onCharacteristicChanged sees the old value here.
            for (BluetoothGatt gatt : subscribers.getOrDefault(characteristic, new ArrayList<>())) {
                clientCallback(gatt).onCharacteristicChanged(gatt, characteristic, value);
            }
        });
    }

    /**
     * Waits until the callbacks queued so far have run.
     */
    public void sync() throws Exception {
        thread.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    public void close() {
        thread.shutdownNow();
    }

    public final Map<BluetoothGatt, BluetoothGattCallback> clients = new ConcurrentHashMap<>();

    public BluetoothGattCallback clientCallback(BluetoothGatt gatt) {
        return clients.get(gatt);
    }

    public void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        clients.put(gatt, shadow.getGattCallback());
        shadow.setGattCallback(new Relay());
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(characteristic);
            }
        }
        gatts.add(gatt);
        thread.execute(() -> shadow.notifyConnection(ADDRESS));
    }

    /**
     * A frame written by the phone: the phone's ACKs are recorded, data frames are recorded, ACKed
     * and answered.
     */
    public void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        ByteArrayOutputStream buffer = incoming.computeIfAbsent(characteristic, c -> new ByteArrayOutputStream());
        buffer.write(value, 0, value.length);
        byte[] bytes = buffer.toByteArray();
        if (bytes.length < TransportLayerPacket.Header.HEADER_LENGTH
                || bytes.length < TransportLayerPacket.Header.HEADER_LENGTH + TransportLayerPacket.Header.parseData(bytes).payloadLength) {
            return;
        }
        buffer.reset();
        TransportLayerPacket packet = new TransportLayerPacket();
        int result = packet.parseHeader(bytes);
        if (result == TransportLayerPacket.LT_SUCCESS_ACK || result == TransportLayerPacket.LT_ERROR_ACK) {
            acks.add(packet);
            return;
        }
        boolean error = result != TransportLayerPacket.LT_FULL_PACKET || errorAcks > 0;
        sendRaw(notify, TransportLayerPacket.buildAckPacket(error, packet.getSequenceId(), 0).encode());
        if (errorAcks > 0) {
            errorAcks--;
        }
        if (result != TransportLayerPacket.LT_FULL_PACKET) {
            return;
        }
        Received frame = new Received(characteristic.getUuid(), packet.toApplicationLayerPacket());
        received.add(frame);
        for (WearCommand answer : answers.getOrDefault(frame.opcode() + "/" + frame.key(), new ArrayList<>())) {
            send(answer);
        }
    }

    /**
     * Sees each operation of one client and passes its callbacks on from the stand-in's thread.
     */
    public final class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            thread.execute(() -> clientCallback(gatt).onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            discovered.add(gatt);
            thread.execute(() -> clientCallback(gatt).onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            thread.execute(() -> {
                if (characteristic == write || characteristic == bizBusRx) {
                    onWrite(characteristic, value);
                }
                clientCallback(gatt).onCharacteristicWrite(gatt, characteristic, status);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            thread.execute(() -> clientCallback(gatt).onCharacteristicRead(gatt, characteristic, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A client counts as subscribed only when it writes ENABLE_NOTIFICATION_VALUE; any
            // other value, ENABLE_INDICATION_VALUE included, removes it. Under the Bluetooth
            // client characteristic configuration descriptor, that indication value turns
            // indications on.
            boolean enable = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            thread.execute(() -> {
                List<BluetoothGatt> list = subscribers.computeIfAbsent(descriptor.getCharacteristic(), c -> new CopyOnWriteArrayList<>());
                list.remove(gatt);
                if (enable) {
                    list.add(gatt);
                }
                clientCallback(gatt).onDescriptorWrite(gatt, descriptor, status);
            });
        }
    }
}
