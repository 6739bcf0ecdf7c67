package com.tordalia.sdk.wear.transportlayer;

public final class Utils {

    /**
     * CRC-16/ARC over the first len bytes: polynomial 0x8005 reflected (0xA001), initial value 0,
     * no final xor. "123456789" gives 0xBB3D.
     */
    public static int bd_crc16(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xffff;
    }
}
