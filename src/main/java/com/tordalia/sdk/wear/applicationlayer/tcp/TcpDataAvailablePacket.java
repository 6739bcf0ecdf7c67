/*
 * Builds the four-byte data-available notice, keyed SEND_NET_DATA_AVAILABLE under the TCP profile.
 * It reports a readable count and a writable count as two big-endian 16-bit values, which getData
 * rebuilds on each call.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

public final class TcpDataAvailablePacket extends WearCommand {

    /**
     * Encoded as bytes 1-2 of the key data.
     */
    public final int readableCount;

    /**
     * Encoded as bytes 3-4 of the key data.
     */
    public final int writableCount;

    public TcpDataAvailablePacket(int readableCount, int writableCount) {
        super(WearProfile.CMD_TCP, TcpCommand.Key.SEND_NET_DATA_AVAILABLE);
        this.readableCount = readableCount;
        this.writableCount = writableCount;

    }

    @Override
    public final byte[] getData() {
        // The bytes are readable high, readable low, writable high, writable low: readable 300 and
        // writable 1024 give 01 2C 04 00. Counts above 65535 keep only their low 16 bits.
        byte[] data = new byte[4];
        data[0] = (byte) ((readableCount >> 8) & 0xFF);
        data[1] = (byte) (readableCount & 0xFF);
        data[2] = (byte) ((writableCount >> 8) & 0xFF);
        data[3] = (byte) (writableCount & 0xFF);
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TcpResponsePacket {");
        builder.append(String.format(Locale.US, "\n\tkeyData=(%d)%s", getDataLength(),
                DataConverter.bytes2Hex(getData())));
        builder.append("\n}");
        return builder.toString();
    }
}
