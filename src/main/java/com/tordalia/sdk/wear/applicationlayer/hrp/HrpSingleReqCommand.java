/*
 * Builds the payload of a sports-data command that starts or stops a single heart-rate
 * measurement. The payload is one byte holding 1 for enabled and 0 for disabled.
 */
package com.tordalia.sdk.wear.applicationlayer.hrp;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;
import com.tordalia.sdk.wear.applicationlayer.sport.SportCommand;

import java.util.Locale;

/**
 * HRP single measurement request
 *
 */

public final class HrpSingleReqCommand extends WearCommand {

    /**
     * These values mirror the continuous-request constants in the same package, but they are
     * declared separately here.
     */
    public static final byte HRP_SINGLE_REQ_MODE_ENABLE = 1; //enable SINGLE req
    public static final byte HRP_SINGLE_REQ_MODE_DISABLE = 0;

    public final boolean enabled;

    /**
     * @param enabled {@link #HRP_SINGLE_REQ_MODE_ENABLE} enable measurement  / {@link #HRP_SINGLE_REQ_MODE_DISABLE} disable
     */
    public HrpSingleReqCommand(boolean enabled) {
        // The command shares its profile with the continuous-measurement command and is told apart
        // only by its key.
        super(WearProfile.CMD_SPORTS_DATA, SportCommand.Key.HRP_SINGLE_REQ);
        this.enabled = enabled;
    }

    @Override
    public final byte[] getData() {
        // The payload is always exactly one byte long, whatever the flag.
        byte[] data = new byte[1];
        if (this.enabled) {
            data[0] = HRP_SINGLE_REQ_MODE_ENABLE;
        } else {
            data[0] = HRP_SINGLE_REQ_MODE_DISABLE;
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HrpSingleReqPacket{");
        return FormatUtils.formatAndAppend(Locale.US, "\n\tenabled=%b", new Object[]{enabled}, sb, "\n}");
    }
}
