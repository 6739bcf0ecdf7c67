/*
 * Holds a private copy of a received log payload, so later changes to the caller's array do not
 * reach it.
 */
package com.tordalia.sdk.wear.applicationlayer.log;

public final class LogResponsePacket {

    public byte[] data;

    /**
     * This returns true for every non-null input. A null array throws on data.length.
     */
    public boolean parseData(byte[] data) {
        final byte[] featureData = new byte[data.length];
        this.data = featureData;
        System.arraycopy(data, 0, featureData, 0, data.length);
        return true;
    }

    public byte[] getData() {
        return this.data;
    }
}
