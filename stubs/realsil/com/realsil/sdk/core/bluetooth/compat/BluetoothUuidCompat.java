// Stand-in for the BluetoothUuidCompat class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.bluetooth.compat;

import java.util.UUID;

public final class BluetoothUuidCompat {
    /**
     * The Bluetooth base UUID 00000000-0000-1000-8000-00805F9B34FB.
     */
    public static final long BASE_UUID_LSB = 0x800000805F9B34FBL;
    public static final long BASE_UUID_MSB = 0x0000000000001000L;

    /**
     * Puts a 16-bit value into bits 96-111 of the base UUID; 0x180F gives 0000180f-0000-1000-...
     */
    public static UUID fromShortValue(int value) {
        return new UUID(BASE_UUID_MSB | ((long) (value & 0xFFFF) << 32), BASE_UUID_LSB);
    }
}
