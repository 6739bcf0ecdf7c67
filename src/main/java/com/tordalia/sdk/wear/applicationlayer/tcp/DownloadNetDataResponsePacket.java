/*
 * Wraps a caller-supplied byte array as the reply to a download-net-data request, keyed
 * DOWNLOAD_NET_DATA_RESPONSE under the TCP profile; the array is handed to the superclass as the
 * key data.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

public final class DownloadNetDataResponsePacket extends WearCommand {

    public DownloadNetDataResponsePacket(byte[] data) {
        super(WearProfile.CMD_TCP, TcpCommand.Key.DOWNLOAD_NET_DATA_RESPONSE, data);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DownloadNetDataResponsePacket {");
        builder.append(String.format(Locale.US, "\n\tkeyData=(%d)%s", getDataLength(),
                DataConverter.bytes2Hex(data)));
        // Adds a second hex line holding the full output of encode(), next to the raw key data
        // printed above.
        builder.append("\n\t").append(DataConverter.bytes2Hex(encode()));
        builder.append("\n}");
        return builder.toString();
    }
}
