/*
 * Settings command that sends the daily step target as a four-byte big-endian value.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;

import java.util.Locale;

/**
 * Set target step count
 *
 */

public final class SetTargetStepCommand extends SettingsCommand {

    public final long stepTarget;

    public SetTargetStepCommand(long stepTarget) {
        // It uses the key-only constructor, so the ack and response flags are left to the base
        // class defaults.
        super(Key.STEP_TARGET);
        this.stepTarget = stepTarget;
    }

    @Override
    public final byte[] getData() {
        // The most significant byte comes first. For example, 10000 (0x2710) gives 00 00 27 10;
        // bits above 32 are dropped.
        final byte[] bytes = new byte[4];
        bytes[0] = (byte) ((stepTarget >> 24) & 0xFF);
        bytes[1] = (byte) ((stepTarget >> 16) & 0xFF);
        bytes[2] = (byte) ((stepTarget >> 8) & 0xFF);
        bytes[3] = (byte) (stepTarget & 0xFF);

        return bytes;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApplicationLayerStepPacket{");
        return FormatUtils.formatAndAppend(Locale.US, "\n\tstepTarget=%d", new Object[]{stepTarget}, sb, "\n}");
    }
}
