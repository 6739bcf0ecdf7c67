/*
 * Builds the reply to a disconnect-network request under the TCP profile, carrying responseCode as
 * a two-byte big-endian payload that getData rebuilds on each call.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

public final class DisconnectNetworkResponse extends WearCommand {

    /**
     * These are values a caller can pass as responseCode; the constructor accepts any int and does
     * not check it against them.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    public final int responseCode;

    public DisconnectNetworkResponse(int responseCode) {
        super(WearProfile.CMD_TCP, TcpCommand.Key.DISCONNECT_NETWORK_RESPONSE);
        this.responseCode = responseCode;
    }

    @Override
    public final byte[] getData() {
        // The code is written high byte first, using only its low 16 bits: FAIL encodes as 00 01
        // and SUCCESS as 00 00.
        byte[] data = new byte[2];
        data[0] = (byte) ((responseCode >> 8) & 0xFF);
        data[1] = (byte) (responseCode & 0xFF);
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DisconnectNetworkResponse {");
        builder.append(String.format(Locale.US, "\n\tresponseCode=%d", responseCode));
        builder.append(String.format(Locale.US, "\n\tkeyData=(%d)%s", getDataLength(),
                DataConverter.bytes2Hex(getData())));
        builder.append("\n}");
        return builder.toString();
    }
}
