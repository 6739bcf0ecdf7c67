/*
 * Finds the wristband service and its characteristics after discovery, then carries data for
 * GattLayer over them. updateServices must run first: it stores the characteristics that
 * enableCccd, sendData, setDeviceName and getDeviceName use, and until then they are null.
 * sendData routes by channel, so the BizBus channel bypasses this service's write characteristic.
 */
package com.tordalia.sdk.wear.wristband;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.WearConfigure;
import com.tordalia.sdk.wear.WearGattService;
import com.tordalia.sdk.wear.gattlayer.GattLayer;

import java.nio.charset.StandardCharsets;

/**
 * The wristband service: commands go out on the write characteristic and device frames come in as
 * notifications; the name characteristic holds the device name.
 */
public final class WristbandService extends WearGattService {

    public final WearConfigure configure;
    /**
     * Kept from the last updateServices that found them; a later discovery without them does not
     * reset them to null.
     */
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public BluetoothGattCharacteristic nameCharacteristic;

    public WristbandService(GattLayer gattLayer, WearConfigure configure) {
        this.gattLayer = gattLayer;
        this.configure = configure;
    }

    /**
     * Returns false when the configured service, write or notify characteristic is absent.
     */
    @Override
    public boolean updateServices(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(configure.getGattServiceUuid());
        if (service == null) {
            ZLogger.w("not find WRISTBAND_SERVICE:" + configure.getGattServiceUuid());
            return false;
        }
        // The first matching test wins, so a UUID that matches both write and notify is taken as
        // the write characteristic.
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if (configure.isMatchWriteCharacteristic(characteristic.getUuid())) {
                writeCharacteristic = characteristic;
            } else if (configure.isMatchNotificationCharacteristic(characteristic.getUuid())) {
                notifyCharacteristic = characteristic;
            } else if (configure.isMatchNameCharacteristic(characteristic.getUuid())) {
                nameCharacteristic = characteristic;
            }
        }
        // The name characteristic is optional; only write and notify decide success.
        return writeCharacteristic != null && notifyCharacteristic != null;
    }

    @Override
    public boolean enableCccd() {
        if (notifyCharacteristic != null) {
            return gattLayer.setCharacteristicNotification(notifyCharacteristic, true);
        }
        // With no notify characteristic there is nothing to enable, and this reports success.
        return true;
    }

    /**
     * CHANNEL_BIZ_BUS goes to the BizBus service; every other channel to the write characteristic.
     */
    public boolean sendData(int channel, byte[] data) {
        if (channel == GattLayer.CHANNEL_BIZ_BUS) {
            return gattLayer.bizBusService.sendData(data);
        }
        return gattLayer.writeCharacteristic(writeCharacteristic, data, true);
    }

    public boolean setDeviceName(String deviceName) {
        // The name goes out as its UTF-8 bytes in one write, with no length limit applied here.
        return gattLayer.writeCharacteristic(nameCharacteristic, deviceName.getBytes(StandardCharsets.UTF_8), true);
    }

    public boolean getDeviceName() {
        return gattLayer.readCharacteristic(nameCharacteristic);
    }
}
