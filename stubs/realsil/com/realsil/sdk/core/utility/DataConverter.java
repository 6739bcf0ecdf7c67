// Stand-in for the DataConverter class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.utility;

public final class DataConverter {

    /**
     * Upper-case hex, two digits a byte, no separator; null gives "".
     */
    public static String bytes2Hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
