/*
 * Builds the two-byte status reply to a connect-network request, sent under the TCP profile with
 * key CONNECT_NETWORK_RESPONSE. getData derives the payload from status on each call, and toString
 * renders that payload as hex.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

/**
 * Status response sent under CONNECT_NETWORK_RESPONSE.
 */
public final class ConnectNetworkResponse extends WearCommand {

    public final int status;

    public ConnectNetworkResponse(int status) {
        super(WearProfile.CMD_TCP, TcpCommand.Key.CONNECT_NETWORK_RESPONSE);
        this.status = status;
    }

    @Override
    public final byte[] getData() {
        // Only the low 16 bits of status are sent, high byte first: status 1 gives 00 01, and
        // 0x12345 gives 23 45.
        byte[] data = new byte[2];
        data[0] = (byte) ((status >> 8) & 0xFF);
        data[1] = (byte) (status & 0xFF);
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ConnectNetworkResponse {");
        builder.append(String.format(Locale.US, "\n\tkeyData=(%d)%s", getDataLength(),
                DataConverter.bytes2Hex(getData())));
        builder.append("\n}");
        return builder.toString();
    }
}
