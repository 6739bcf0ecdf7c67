/*
 * Holds the wristband service UUID and its write, notify and name characteristic UUIDs, built from
 * the 16-bit values 0xFF00 to 0xFF03.
 */
package com.tordalia.sdk.wear.wristband;

import com.realsil.sdk.core.bluetooth.compat.BluetoothUuidCompat;

import java.util.UUID;

/**
 * Default UUIDs of the wristband service, read by WearConfigure.Builder.
 */
public final class WristbandProfile {
    /**
     * fromShortValue places the 16-bit value into a full 128-bit UUID.
     */
    public static final UUID WRISTBAND_SERVICE_UUID = BluetoothUuidCompat.fromShortValue(0xFF00);
    public static final UUID WRISTBAND_WRITE_CHARACTERISTIC_UUID = BluetoothUuidCompat.fromShortValue(0xFF01);
    public static final UUID WRISTBAND_NOTIFY_CHARACTERISTIC_UUID = BluetoothUuidCompat.fromShortValue(0xFF02);
    public static final UUID WRISTBAND_NAME_CHARACTERISTIC_UUID = BluetoothUuidCompat.fromShortValue(0xFF03);
}
