/*
 * Builds the one-byte command that opens or closes the TCP agent, keyed SWITCH_TCP_AGENT under the
 * TCP profile.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

public final class SwitchTcpAgentPacket extends WearCommand {

    /**
     * False is close, true is open.
     */
    public final boolean enabled;

    public SwitchTcpAgentPacket(boolean enabled) {
        super(WearProfile.CMD_TCP, TcpCommand.Key.SWITCH_TCP_AGENT);
        this.enabled = enabled;
    }

    @Override
    public final byte[] getData() {
        // The payload is rebuilt from enabled on every call: true yields 01 and false yields 00,
        // and no other byte is possible.
        byte[] data = new byte[1];
        data[0] = (byte) (enabled ? 0x01 : 0x00);
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SwitchTcpAgentPacket {");
        // The flag is logged beside its encoded byte, so a line showing enabled=true pairs with
        // hex 01.
        builder.append(String.format(Locale.US, "\n\tenabled=%b", enabled));
        builder.append(String.format(Locale.US, "\n\tkeyData=(%d)%s", getDataLength(),
                DataConverter.bytes2Hex(getData())));

        builder.append("\n}");
        return builder.toString();
    }
}
