/*
 * Decodes one 4-byte sleep item into a minute count and a mode.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

public class SportSleepData {

    public int minutes;
    public int mode;
    public static final int SLEEP_ITEM_LENGTH = 4;

    public boolean parseData(byte[] data) {
        if (data.length < SLEEP_ITEM_LENGTH) {
            return false;
        }
        // Big-endian unsigned 16 bits, so 0x01, 0x2C gives 300; byte 2 is skipped.
        minutes = ((data[0] << 8) | (data[1] & 0xff)) & 0xFFFF;
        mode = data[3] & 0b00001111;
        return true;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMode() {
        return mode;
    }
}
