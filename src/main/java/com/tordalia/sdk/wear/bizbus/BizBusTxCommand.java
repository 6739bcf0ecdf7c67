package com.tordalia.sdk.wear.bizbus;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

/**
 * Wraps key packet bytes in a WearCommand. Every instance uses the same opcode and key, 0x03,
 * and only the payload varies.
 */
public final class BizBusTxCommand extends WearCommand {

    public BizBusTxCommand(byte[] keyPackets) {
        super(WearProfile.CMD_BIZ_BUS, (byte) 0x03, keyPackets);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("BizBusTxCommand {");
        builder.append(String.format(Locale.US, "\n\tkeyData=(%d)%s", getDataLength(),
                DataConverter.bytes2Hex(data)));
        builder.append("\n}");
        return builder.toString();
    }
}
