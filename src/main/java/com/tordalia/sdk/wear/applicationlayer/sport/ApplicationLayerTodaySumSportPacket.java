/*
 * Holds an offset and three counters for steps, calories and distance, set either by the full
 * constructor or decoded by parseData from at least 13 bytes; the getters return them unchanged.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

public final class ApplicationLayerTodaySumSportPacket {
    public int offset;
    public long totalStep;
    public long totalCalory;
    public long totalDistance;

    public ApplicationLayerTodaySumSportPacket() {
    }

    public ApplicationLayerTodaySumSportPacket(int offset, long totalStep, long totalCalory, long totalDistance) {
        this.offset = offset;
        this.totalStep = totalStep;
        this.totalCalory = totalCalory;
        this.totalDistance = totalDistance;
    }

    public boolean parseData(byte[] data) {
        // Needs 1 offset byte plus three 4-byte values; bytes past index 12 are ignored.
        if (data.length < 13) {
            return false;
        }
        // one offset byte followed by three big-endian unsigned 32-bit values
        offset = data[0] & 0xff;
        totalStep = (data[1] & 0xff) << 24 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 8 | data[4] & 0xff;
        // The shifted int goes negative when the top byte is 0x80 or more and is sign-extended
        // into the long; masking restores the unsigned value, so 0x80000001 gives 2147483649.
        totalStep = totalStep & 0xFFFFFFFFL;
        totalCalory = (data[5] & 0xff) << 24 | (data[6] & 0xff) << 16 | (data[7] & 0xff) << 8 | data[8] & 0xff;
        totalCalory = totalCalory & 0xFFFFFFFFL;
        totalDistance = (data[9] & 0xff) << 24 | (data[10] & 0xff) << 16 | (data[11] & 0xff) << 8 | data[12] & 0xff;
        totalDistance = totalDistance & 0xFFFFFFFFL;
        return true;
    }

    public int getOffset() {
        return offset;
    }

    public long getTotalStep() {
        return totalStep;
    }

    public long getTotalCalory() {
        return totalCalory;
    }

    public long getTotalDistance() {
        return totalDistance;
    }
}
