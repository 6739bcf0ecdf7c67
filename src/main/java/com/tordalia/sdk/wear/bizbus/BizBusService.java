/*
 * Finds the BizBus GATT service on a connected device and keeps its two data characteristics.
 * updateServices must succeed before enableCccd turns on TX notifications or sendData writes to
 * RX; both cast gattLayer to BluetoothGattClientImpl, so the layer passed in must be that type.
 */
package com.tordalia.sdk.wear.bizbus;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientImpl;
import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.WearGattService;
import com.tordalia.sdk.wear.gattlayer.GattLayer;

/**
 * Implementation of the BizBus profile.
 */
public final class BizBusService extends WearGattService {

    public BluetoothGattCharacteristic txCharacteristic;
    public BluetoothGattCharacteristic rxCharacteristic;

    public BizBusService(GattLayer gattLayer) {
        this.gattLayer = gattLayer;
    }


    @Override
    public boolean updateServices(BluetoothGatt gatt) {
        // Returns false at the first missing service or characteristic; both fields are assigned
        // before the null checks, so a failure can leave one set and the other null.
        BluetoothGattService voiRequestService = gatt.getService(BizBusProfile.BIZ_BUS_SERVICE);

        if (voiRequestService == null) {
            ZLogger.w("not find BIZ_BUS_SERVICE:" + BizBusProfile.BIZ_BUS_SERVICE);
            return false;
        }

        txCharacteristic = voiRequestService.getCharacteristic(BizBusProfile.BIZ_BUS_TX_DATA);

        rxCharacteristic = voiRequestService.getCharacteristic(BizBusProfile.BIZ_BUS_RX_DATA);

        if (txCharacteristic == null) {
            ZLogger.w("not find BIZ_BUS_TX_DATA:" + BizBusProfile.BIZ_BUS_TX_DATA);
            return false;
        }

        if (rxCharacteristic == null) {
            ZLogger.w("not find BIZ_BUS_RX_DATA:" + BizBusProfile.BIZ_BUS_RX_DATA);
            return false;
        }

        return true;
    }

    @Override
    public boolean enableCccd() {
        if (txCharacteristic != null) {
            return ((BluetoothGattClientImpl) gattLayer).setCharacteristicNotification(txCharacteristic, true);
        }

        // With no TX characteristic there is nothing to subscribe to, so this reports success.
        return true;
    }

    public boolean sendData(byte[] data) {
        return ((BluetoothGattClientImpl) gattLayer).writeCharacteristic(rxCharacteristic, data, true);
    }
}
