package com.tordalia.sdk.wear.applicationlayer.sport;

public final class ApplicationLayerSumSportPacket {

    public byte[] parseData() {
        // Ignores any input and returns a new zero-filled 16-byte array on each call.
        return new byte[16];
    }
}
