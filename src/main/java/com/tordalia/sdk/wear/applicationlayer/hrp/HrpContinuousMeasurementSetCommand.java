/*
 * Builds the payload of a sports-data command that switches continuous heart-rate measurement on
 * or off and sets its interval. The payload is two bytes: the enable flag, then the interval.
 */
package com.tordalia.sdk.wear.applicationlayer.hrp;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;
import com.tordalia.sdk.wear.applicationlayer.sport.SportCommand;

import java.util.Locale;

/**
 * HRP set continuous measurement interval
 */
public final class HrpContinuousMeasurementSetCommand extends WearCommand {

    public static final byte HRP_CONTINUE_REQ_MODE_ENABLE = HrpConstants.HRP_CONTINUE_REQ_MODE_ENABLE;
    public static final byte HRP_CONTINUE_REQ_MODE_DISABLE = HrpConstants.HRP_CONTINUE_REQ_MODE_DISABLE;

    public final boolean enabled;
    public final int interval;

    /**
     * @param mode     {@link #HRP_CONTINUE_REQ_MODE_ENABLE} enable / {@link #HRP_CONTINUE_REQ_MODE_DISABLE} disable
     * @param interval measurement interval
     */
    public HrpContinuousMeasurementSetCommand(boolean mode, int interval) {
        // Every instance uses the same profile and key; only the two fields vary the payload.
        super(WearProfile.CMD_SPORTS_DATA, SportCommand.Key.HRP_CONTINUE_SET);
        this.enabled = mode;
        this.interval = interval;
    }

    @Override
    public final byte[] getData() {
        byte[] data = new byte[2];
        if (this.enabled) {
            data[0] = HRP_CONTINUE_REQ_MODE_ENABLE;
        } else {
            data[0] = HRP_CONTINUE_REQ_MODE_DISABLE;
        }
        // Only the low 8 bits of the interval are sent. For example, 60 gives 0x3C, and 300 wraps
        // to 0x2C.
        data[1] = (byte) (interval & 0xFF);

        return data;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HrpContinuousMeasurementSetPacket{");
        return FormatUtils.formatAndAppend(Locale.US, "\n\tenabled=%b, interval=%d",
                new Object[]{enabled, interval}, sb, "\n}");
    }
}
