/*
 * Requests recent sports records under the DATA_LAST_SYNC key, packing its five constructor values
 * into a fixed 10-byte payload each time getData is called.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public final class SyncRecentlySportCommand extends WearCommand {

    public final byte syncType;
    public final int sequence;
    public final long timestamp;
    public final int startIndex;
    public final int itemCount;

    public SyncRecentlySportCommand(byte syncType, int sequence, long timestamp, int startIndex, int itemCount) {
        super(WearProfile.CMD_SPORTS_DATA, SportCommand.Key.DATA_LAST_SYNC);
        this.syncType = syncType;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.startIndex = startIndex;
        this.itemCount = itemCount;
    }

    @Override
    public final byte[] getData() {
        // multi-byte values are written big-endian
        byte[] data = new byte[10];
        data[0] = syncType;
        // Only the low byte of sequence is sent, so 257 goes out as 1.
        data[1] = (byte) (sequence & 0xff);
        // The timestamp keeps its low 32 bits in bytes 2 to 5; startIndex and itemCount keep 16
        // bits each, so startIndex 300 becomes 0x01, 0x2C.
        data[2] = (byte) ((timestamp >> 24) & 0xff);
        data[3] = (byte) ((timestamp >> 16) & 0xff);
        data[4] = (byte) ((timestamp >> 8) & 0xff);
        data[5] = (byte) (timestamp & 0xff);
        data[6] = (byte) ((startIndex >> 8) & 0xff);
        data[7] = (byte) (startIndex & 0xff);
        data[8] = (byte) ((itemCount >> 8) & 0xff);
        data[9] = (byte) (itemCount & 0xff);
        return data;
    }
}
