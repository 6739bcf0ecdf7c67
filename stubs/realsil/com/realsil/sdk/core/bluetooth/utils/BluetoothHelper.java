// Stand-in for the BluetoothHelper class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.bluetooth.utils;

public final class BluetoothHelper {

    /**
     * "AA:BB:CC:DD:EE:FF" gives the six bytes AA BB CC DD EE FF; null gives null.
     */
    public static byte[] convertAddress(String address) {
        if (address == null) {
            return null;
        }
        String[] parts = address.split(":");
        byte[] data = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            data[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return data;
    }
}
