package com.tordalia.sdk.wear.corespec;

import com.realsil.sdk.core.bluetooth.compat.BluetoothUuidCompat;
import com.realsil.sdk.core.bluetooth.connection.le.BluetoothGattClientImpl;

import java.util.UUID;

/**
 * Immediate Alert Service client (0x1802), on a GATT client of its own to the device.
 */
public final class ImmediateAlertService extends BluetoothGattClientImpl {
    public static final UUID IMMEDIATE_ALERT_SERVICE_UUID = BluetoothUuidCompat.fromShortValue(0x1802);

    public ImmediateAlertService(String address) {
        super(null, null);
        connect(address);
    }

    /**
     * Writes high alert (2) or no alert (0) without response.
     */
    public boolean setAlertLevelEnabled(String address, boolean enable) {
        return writeCharacteristic(BatteryService.findCharacteristic(bluetoothGatt, IMMEDIATE_ALERT_SERVICE_UUID, LinkLossService.ALERT_LEVEL_UUID),
                new byte[]{enable ? LinkLossService.ALERT_LEVEL_HIGH_ALERT : LinkLossService.ALERT_LEVEL_NO_ALERT}, false);
    }
}
