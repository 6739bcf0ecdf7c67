/*
 * Shares one GATT client connection between the wristband and bizbus services. The constructor
 * builds both services on this client, and the setup calls hand the work to both. Each incoming
 * GATT event is first passed to the base client, then matched by characteristic UUID and forwarded
 * to the single GattLayerCallback. Data from either service arrives through the same callback
 * methods.
 */
package com.tordalia.sdk.wear.gattlayer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientCallback;
import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientImpl;
import com.tordalia.sdk.wear.WearConfigure;
import com.tordalia.sdk.wear.bizbus.BizBusProfile;
import com.tordalia.sdk.wear.bizbus.BizBusService;
import com.tordalia.sdk.wear.wristband.WristbandService;

/**
 * wristband 服务与 bizbus 服务共用同一个 GATT 连接，通过 characteristic 的 uuid 区分数据属于哪一个服务。
 */
public final class GattLayer extends BluetoothGattClientImpl {

    public static final byte CHANNEL_WRISTBAND = 0x00;
    public static final byte CHANNEL_BIZ_BUS = 0x01;

    public final GattLayerCallback callback;
    public final WristbandService wristbandService;
    public final BizBusService bizBusService;
    public final WearConfigure configure;

    /**
     * The base client gets callback, while layerCallback receives the decoded events and may be
     * null, as every use checks it; both services hold this instance from construction on.
     */
    public GattLayer(Context context, @NonNull WearConfigure configure, BluetoothGattClientCallback callback, GattLayerCallback layerCallback) {
        super(context, callback);
        this.callback = layerCallback;
        this.configure = configure;
        wristbandService = new WristbandService(this, configure);
        bizBusService = new BizBusService(this);
    }

    public void setDeviceName(String deviceName) {
        wristbandService.setDeviceName(deviceName);
    }

    public void getDeviceName() {
        wristbandService.getDeviceName();
    }

    /**
     * Always goes to wristbandService, whatever the channel value; the channel is passed through
     * unchanged and that service's result is returned.
     */
    public boolean sendData(int channel, byte[] data) {
        return wristbandService.sendData(channel, data);
    }

    public boolean processServices(BluetoothGatt bluetoothGatt) {
        // Both lookups run before the results are combined, so neither is skipped; the result is
        // true if either service was found, e.g. false and true gives true.
        boolean result1 = wristbandService.updateServices(bluetoothGatt);
        boolean result2 = bizBusService.updateServices(bluetoothGatt);

        return result1 || result2;
    }

    public boolean enableCccd() {
        // Both are called even when the first fails; the result is true only when both succeed.
        boolean result1 = wristbandService.enableCccd();
        boolean result2 = bizBusService.enableCccd();

        return result1 && result2;
    }

    @Override
    public void processCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, @NonNull byte[] subData) {
        super.processCharacteristicChanged(gatt, characteristic, subData);
        // Notifications from the configured wristband characteristic and from BIZ_BUS_TX_DATA
        // reach the same onDataReceive, so the receiver cannot tell which service sent them;
        // notifications from any other characteristic are dropped.
        if (configure.isMatchNotificationCharacteristic(characteristic.getUuid())) {
            if (callback != null) {
                callback.onDataReceive(subData);
            }
        } else if (BizBusProfile.BIZ_BUS_TX_DATA.equals(characteristic.getUuid())) {
            if (callback != null) {
                callback.onDataReceive(subData);
            }
        }
    }

    @Override
    public void processCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, @NonNull byte[] value, int status) {
        super.processCharacteristicRead(gatt, characteristic, value, status);
        // Only a successful read of the configured name characteristic is reported, decoded as a
        // string from offset 0.
        if (configure.isMatchNameCharacteristic(characteristic.getUuid())
                && status == BluetoothGatt.GATT_SUCCESS) {
            String name = characteristic.getStringValue(0);
            if (callback != null) {
                callback.onNameReceive(name);
            }
        }
    }

    @Override
    public void processDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.processDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void processCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.processCharacteristicWrite(gatt, characteristic, status);
        // Write completions for the configured write characteristic and for BIZ_BUS_RX_DATA both
        // report onDataSend, true only for GATT_SUCCESS; writes to other characteristics give no
        // callback.
        if (configure.isMatchWriteCharacteristic(characteristic.getUuid())) {
            if (callback != null) {
                callback.onDataSend(status == BluetoothGatt.GATT_SUCCESS);
            }
        } else if (BizBusProfile.BIZ_BUS_RX_DATA.equals(characteristic.getUuid())) {
            if (callback != null) {
                callback.onDataSend(status == BluetoothGatt.GATT_SUCCESS);
            }
        }
    }
}
