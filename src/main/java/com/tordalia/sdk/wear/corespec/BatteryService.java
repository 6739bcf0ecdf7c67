/*
 * Reads and follows the device's battery level over its own GATT connection, which the constructor
 * opens. A read and a notification both end in processCharacteristicChanged, which keeps the last
 * level in batteryValue and passes it to the listener. readBatteryLevel and setNotificationEnabled
 * look the characteristic up on each call, so they find it only after service discovery has run.
 */
package com.tordalia.sdk.wear.corespec;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.bluetooth.compat.BluetoothUuidCompat;
import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientImpl;

import java.util.UUID;

/**
 * Battery Service client (0x180F), on a GATT client of its own to the device.
 */
public final class BatteryService extends BluetoothGattClientImpl {
    public static final UUID BATTERY_SERVICE_UUID = BluetoothUuidCompat.fromShortValue(0x180F);
    public static final UUID BATTERY_LEVEL_UUID = BluetoothUuidCompat.fromShortValue(0x2A19);

    public interface OnServiceListener {
        void onBatteryLevelChanged(int level, boolean isFullPass);
    }

    public final OnServiceListener listener;
    /**
     * -1 until a level has been read or notified.
     */
    public volatile int batteryValue = -1;

    public BatteryService(String address, OnServiceListener listener) {
        super(null, null);
        this.listener = listener;
        connect(address);
    }

    /**
     * Null until the services of the link have been discovered.
     */
    public static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        // Also used by the other corespec clients; a null gatt or a missing service yields null
        // instead of throwing.
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    public boolean readBatteryLevel() {
        return readCharacteristic(findCharacteristic(bluetoothGatt, BATTERY_SERVICE_UUID, BATTERY_LEVEL_UUID));
    }

    public boolean setNotificationEnabled(boolean enable) {
        return setCharacteristicNotification(findCharacteristic(bluetoothGatt, BATTERY_SERVICE_UUID, BATTERY_LEVEL_UUID), enable);
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    @Override
    public void processCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, @NonNull byte[] value, int status) {
        // A failed read leaves batteryValue unchanged and does not reach the listener.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            processCharacteristicChanged(gatt, characteristic, value);
        }
    }

    @Override
    public void processCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, @NonNull byte[] value) {
        // Other characteristics and empty values are ignored.
        if (BATTERY_LEVEL_UUID.equals(characteristic.getUuid()) && value.length > 0) {
            // The level is one unsigned byte: 0x64 gives 100, which the listener sees with
            // isFullPass true, while 99 gives false.
            batteryValue = value[0] & 0xff;
            if (listener != null) {
                listener.onBatteryLevelChanged(batteryValue, batteryValue == 100);
            }
        }
    }
}
