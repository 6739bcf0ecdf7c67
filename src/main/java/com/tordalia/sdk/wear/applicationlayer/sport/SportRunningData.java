/*
 * Decodes one eight-byte activity record of a sport packet into five unsigned fields.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

public class SportRunningData {

    public int offset;
    public int mode;
    public int stepCount;
    public int calory;
    public int distance;
    public static final int SPORT_ITEM_LENGTH = 8;

    /**
     * Shorter input returns false and leaves the fields unchanged; longer input is read from its
     * first eight bytes only.
     */
    public boolean parseData(byte[] data) {
        if (data.length < SPORT_ITEM_LENGTH) {
            return false;
        }
        // Quarter-hour of the day and mode, one byte each, then steps, calories and distance as
        // big-endian unsigned 16-bit values.
        offset = data[0] & 0xff;
        mode = data[1] & 0xff;
        // For data[2]=0x01 and data[3]=0x2C the step count is 256 + 44 = 300; masking keeps bytes
        // above 0x7F positive.
        stepCount = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
        calory = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
        distance = ((data[6] & 0xff) << 8) | (data[7] & 0xff);
        return true;
    }

    public int getOffset() {
        return offset;
    }

    public int getMode() {
        return mode;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getCalory() {
        return calory;
    }

    public int getDistance() {
        return distance;
    }
}
