/*
 * Carries the answer to a domain-resolve request as opaque bytes under key
 * RESOLVE_DOMAIN_RESPONSE. The caller supplies the encoded result, since this class adds no layout
 * of its own.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

public final class ResolveIpResponsePacket extends WearCommand {

    public ResolveIpResponsePacket(byte[] data) {
        super(WearProfile.CMD_TCP, TcpCommand.Key.RESOLVE_DOMAIN_RESPONSE, data);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ResolveIpResponsePacket {");
        // Prints the stored data array directly rather than a rebuilt payload.
        builder.append(String.format(Locale.US, "\n\tkeyData=(%d)%s", getDataLength(),
                DataConverter.bytes2Hex(data)));
        builder.append("\n}");
        return builder.toString();
    }

}
