/*
 * Keeps two pipelines over one GattLayer. For output, sendWearCommand assigns a 16-bit sequence
 * id, records commands that expect an ACK in pendingAcks and queues an OutFrame. writeNext and
 * onWriteComplete then keep at most one frame in flight as currentFrame, sending its next piece
 * each time a GATT write completes. For input, onNotification feeds receivePacket across
 * notifications, queues ACKs through the same outgoing queue, and settles pendingAcks entries when
 * the peer's ACK arrives. Every method that touches these fields is synchronized on the instance.
 */
package com.tordalia.sdk.wear.transportlayer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientCallback;
import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.WearConfigure;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerPacket;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;
import com.tordalia.sdk.wear.gattlayer.GattLayer;
import com.tordalia.sdk.wear.gattlayer.GattLayerCallback;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Frames each command as a TransportLayerPacket, writes it in 20-byte pieces one after the other,
 * and settles it on the peer's ACK. Frames from the peer are reassembled, ACKed and handed up.
 */
public final class TransportLayer {

    /**
     * Bytes per GATT write at the default ATT MTU of 23.
     */
    public static final int MAX_WRITE_LENGTH = 20;

    /**
     * One frame waiting to go out. packet is null for an ACK frame, which reports nothing.
     */
    public static final class OutFrame {
        public final int channel;
        public final int sequenceId;
        /**
         * The frame cut into GATT writes; the head is the piece being sent and is removed only
         * when its write completes.
         */
        public final LinkedList<byte[]> writes = new LinkedList<>();
        public final ApplicationLayerPacket packet;
        public final boolean needAck;

        public OutFrame(int channel, int sequenceId, byte[] frame, ApplicationLayerPacket packet, boolean needAck) {
            this.channel = channel;
            this.sequenceId = sequenceId;
            this.packet = packet;
            this.needAck = needAck;
            // A 45-byte frame becomes writes of 20, 20 and 5 bytes.
            for (int offset = 0; offset < frame.length; offset += MAX_WRITE_LENGTH) {
                int length = Math.min(MAX_WRITE_LENGTH, frame.length - offset);
                byte[] write = new byte[length];
                System.arraycopy(frame, offset, write, 0, length);
                writes.add(write);
            }
        }
    }

    public final TransportLayerCallback callback;
    public final GattLayer gattLayer;
    /**
     * A single instance is reused for every incoming frame, so its state carries from one
     * notification to the next.
     */
    public final TransportLayerPacket receivePacket = new TransportLayerPacket();
    /**
     * True while the payload of a data packet is still arriving.
     */
    public boolean receiving = false;
    /**
     * The next id to assign; it wraps from 0xFFFF to 0, so an id can repeat after 65536 commands.
     */
    public int sequenceId = 0;
    public final LinkedList<OutFrame> outFrames = new LinkedList<>();
    /**
     * The one frame being written, or null when idle, which is what lets writeNext start another.
     */
    public OutFrame currentFrame;
    /**
     * Sent commands waiting for the peer's ACK, by sequence id.
     */
    public final HashMap<Integer, ApplicationLayerPacket> pendingAcks = new HashMap<>();

    public TransportLayer(Context context, WearConfigure configure, TransportLayerCallback callback) {
        this.callback = callback;
        BluetoothGattClientCallback clientCallback = new BluetoothGattClientCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Queued frames and commands awaiting an ACK are dropped without an onDataSend
                // call for them.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    reset();
                    callback.onConnectionStateChange(false, false);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Notifications are enabled before the link is reported usable; a failed or
                // incomplete discovery still reports connected, but with false as the second flag.
                if (status == BluetoothGatt.GATT_SUCCESS && gattLayer.processServices(gatt)) {
                    gattLayer.enableCccd();
                    callback.onConnectionStateChange(true, true);
                } else {
                    callback.onConnectionStateChange(true, false);
                }
            }
        };
        GattLayerCallback layerCallback = new GattLayerCallback() {
            @Override
            public void onDataSend(boolean success) {
                onWriteComplete(success);
            }

            @Override
            public void onDataReceive(byte[] data) {
                onNotification(data);
            }

            @Override
            public void onNameReceive(String name) {
                callback.onNameReceive(name);
            }
        };
        gattLayer = new GattLayer(context, configure, clientCallback, layerCallback);
    }

    public boolean connect(String address) {
        return gattLayer.connect(address);
    }

    public void disconnect() {
        gattLayer.disconnect();
    }

    public void close() {
        gattLayer.close();
        // reset runs after close so that nothing queued carries over to a later connection.
        reset();
    }

    public void setDeviceName(String name) {
        gattLayer.setDeviceName(name);
    }

    public void getDeviceName() {
        gattLayer.getDeviceName();
    }

    /**
     * Queues the command's frame. The result comes through onDataSend: on the peer's ACK, or when
     * the last write completes for a command that needs no ACK.
     */
    public synchronized boolean sendWearCommand(WearCommand command) {
        byte[] payload = command.encode();
        // The id is taken before the increment, so the first command goes out with 0.
        int id = sequenceId;
        sequenceId = (sequenceId + 1) & 0xFFFF;
        TransportLayerPacket packet = TransportLayerPacket.buildDataPacket(payload, id,
                command.getWriteType(), command.isNeedAck());
        // Decoded from the same payload so that onDataSend can report which command it settles.
        ApplicationLayerPacket applicationLayerPacket = ApplicationLayerPacket.decode(packet.getSpecVersion(), payload);
        if (command.isNeedAck()) {
            // Recorded before the frame is queued, so an ACK that arrives while later pieces are
            // still being written is matched.
            pendingAcks.put(id, applicationLayerPacket);
        }
        int channel = command.opcode == WearProfile.CMD_BIZ_BUS ? GattLayer.CHANNEL_BIZ_BUS : GattLayer.CHANNEL_WRISTBAND;
        outFrames.add(new OutFrame(channel, id, packet.encode(), applicationLayerPacket, command.isNeedAck()));
        writeNext();
        // Always true; a failure shows up only as onDataSend(false, packet).
        return true;
    }

    public synchronized void reset() {
        outFrames.clear();
        currentFrame = null;
        pendingAcks.clear();
        receiving = false;
    }

    /**
     * Starts the next frame unless one is in flight. A frame whose write cannot start fails.
     */
    public synchronized void writeNext() {
        // Loops because a frame whose first write cannot start is finished at once, so on a dead
        // link every queued frame is failed in turn within one call.
        while (currentFrame == null) {
            currentFrame = outFrames.poll();
            if (currentFrame == null) {
                return;
            }
            if (!gattLayer.sendData(currentFrame.channel, currentFrame.writes.peek())) {
                frameDone(false);
            }
        }
    }

    public synchronized void onWriteComplete(boolean success) {
        if (currentFrame == null) {
            return;
        }
        if (success) {
            // Drops the piece just written, which sendData only peeked at.
            currentFrame.writes.poll();
            if (!currentFrame.writes.isEmpty()) {
                if (gattLayer.sendData(currentFrame.channel, currentFrame.writes.peek())) {
                    return;
                }
                // A later piece that cannot start fails the whole frame.
                success = false;
            }
        }
        frameDone(success);
        writeNext();
    }

    public synchronized void frameDone(boolean success) {
        OutFrame frame = currentFrame;
        currentFrame = null;
        if (frame.packet == null) {
            return;
        }
        if (!success) {
            // Removed so that a late ACK for the failed frame cannot report the same command a
            // second time.
            pendingAcks.remove(frame.sequenceId);
            callback.onDataSend(false, frame.packet);
        } else if (!frame.needAck) {
            callback.onDataSend(true, frame.packet);
        }
    }

    public synchronized void onNotification(byte[] data) {
        // A notification is parsed as a new header unless the previous one left a data packet
        // partly received.
        int result = receiving ? receivePacket.parseData(data) : receivePacket.parseHeader(data);
        // Any result other than LT_SUCCESS, errors included, ends reassembly, so the next
        // notification starts a new header.
        receiving = result == TransportLayerPacket.LT_SUCCESS;
        int id = receivePacket.getSequenceId();
        switch (result) {
            case TransportLayerPacket.LT_FULL_PACKET:
                // The ACK is queued before the packet is delivered, so commands the callback sends
                // go out after it.
                sendAck(false, id);
                callback.onDataReceive(receivePacket.toApplicationLayerPacket());
                break;
            case TransportLayerPacket.LT_CRC_ERROR:
                // A CRC failure answers with an error ACK and drops the frame.
                sendAck(true, id);
                break;
            case TransportLayerPacket.LT_SUCCESS_ACK:
            case TransportLayerPacket.LT_ERROR_ACK:
                // An ACK for an unknown or already settled id finds nothing and is ignored.
                ApplicationLayerPacket packet = pendingAcks.remove(id);
                if (packet != null) {
                    callback.onDataSend(result == TransportLayerPacket.LT_SUCCESS_ACK, packet);
                }
                break;
            case TransportLayerPacket.LT_SUCCESS:
                break;
            default:
                ZLogger.w("drop packet, error: " + result);
                break;
        }
    }

    public synchronized void sendAck(boolean isError, int id) {
        TransportLayerPacket ack = TransportLayerPacket.buildAckPacket(isError, id,
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // ACKs reuse the received sequence id, always go on the wristband channel, and wait in the
        // queue behind frames already there.
        outFrames.add(new OutFrame(GattLayer.CHANNEL_WRISTBAND, id, ack.encode(), null, false));
        writeNext();
    }
}
