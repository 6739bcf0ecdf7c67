package com.tordalia.sdk.wear.applicationlayer.sport;

public class SportHrpData {

    public int minutes;
    public int value;
    public static final int HRP_ITEM_LENGTH = 3;

    public boolean parseData(byte[] data) {
        if (data.length < HRP_ITEM_LENGTH) {
            return false;
        }
        // Minute of the day as big-endian unsigned 16-bit, then the heart rate as one unsigned byte.
        minutes = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
        value = data[2] & 0xff;
        return true;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getValue() {
        return value;
    }
}
