// Stand-in for the BitUtils class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.utility;

public final class BitUtils {

    /**
     * Reads the bytes as one big-endian int; only the last four count.
     */
    public static int bytesToBEInt(byte[] data) {
        int value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int uint8(byte value) {
        return value & 0xFF;
    }
}
