/*
 * Sends the DATA_SYNC command, whose one-byte payload is the mode given at construction; the
 * constants offer 0 to disable and 1 to enable, and any other byte is passed through unchanged.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

public final class SyncSportDataCommand extends WearCommand {

    public static final byte SPORT_DATA_SYNC_MODE_DISABLE = 0;
    public static final byte SPORT_DATA_SYNC_MODE_ENABLE = 1;

    public final byte mode;

    public SyncSportDataCommand(byte mode) {
        super(WearProfile.CMD_SPORTS_DATA, SportCommand.Key.DATA_SYNC);
        this.mode = mode;
    }

    @Override
    public final byte[] getData() {
        return new byte[]{mode};
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SportDataSyncPacket{");
        // The mode is rendered as two uppercase hex digits, so 1 shows as 01, between the opening
        // label and the closing brace.
        return FormatUtils.formatAndAppend(Locale.US, "\n\tmode=%02X", new Object[]{mode}, builder, "\n}");
    }

}
