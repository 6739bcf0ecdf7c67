/*
 * Sets and reads the device's link-loss alert level over its own GATT connection, which the
 * constructor opens. Enabling writes high alert (2) and disabling writes no alert (0).
 * alertEnabled mirrors the last request or the last successful read, and each successful read also
 * reports the raw level to the listener.
 */
package com.tordalia.sdk.wear.corespec;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.bluetooth.compat.BluetoothUuidCompat;
import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientImpl;

import java.util.UUID;

/**
 * Link Loss Service client (0x1803), on a GATT client of its own to the device.
 */
public final class LinkLossService extends BluetoothGattClientImpl {
    public static final UUID LINK_LOSS_SERVICE_UUID = BluetoothUuidCompat.fromShortValue(0x1803);
    public static final UUID ALERT_LEVEL_UUID = BluetoothUuidCompat.fromShortValue(0x2A06);

    /**
     * Alert levels of the Alert Level characteristic.
     */
    public static final byte ALERT_LEVEL_NO_ALERT = 0x00;
    public static final byte ALERT_LEVEL_HIGH_ALERT = 0x02;

    public interface OnServiceListener {
        void onLinkLossAlertLevelChanged(byte level);
    }

    public final OnServiceListener listener;
    /**
     * The last level written or read, as enabled or not.
     */
    public volatile boolean alertEnabled;

    public LinkLossService(String address, OnServiceListener listener) {
        super(null, null);
        this.listener = listener;
        connect(address);
    }

    public boolean setAlertEnabled(boolean enable) {
        // Updated before the write, so it shows the requested state even if writeCharacteristic
        // returns false.
        alertEnabled = enable;
        // Passes true where ImmediateAlertService passes false when writing the same Alert Level
        // characteristic.
        return writeCharacteristic(BatteryService.findCharacteristic(bluetoothGatt, LINK_LOSS_SERVICE_UUID, ALERT_LEVEL_UUID),
                new byte[]{enable ? ALERT_LEVEL_HIGH_ALERT : ALERT_LEVEL_NO_ALERT}, true);
    }

    public boolean readAlertLevel() {
        return readCharacteristic(BatteryService.findCharacteristic(bluetoothGatt, LINK_LOSS_SERVICE_UUID, ALERT_LEVEL_UUID));
    }

    public boolean isAlertEnabled() {
        return alertEnabled;
    }

    @Override
    public void processCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, @NonNull byte[] value, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS && ALERT_LEVEL_UUID.equals(characteristic.getUuid()) && value.length > 0) {
            // Any non-zero level counts as enabled, so mild alert (1) reads as true; the listener
            // still gets the exact byte.
            alertEnabled = value[0] != ALERT_LEVEL_NO_ALERT;
            if (listener != null) {
                listener.onLinkLossAlertLevelChanged(value[0]);
            }
        }
    }
}
