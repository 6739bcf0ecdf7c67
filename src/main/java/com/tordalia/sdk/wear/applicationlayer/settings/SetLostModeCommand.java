/*
 * Settings command that sends one anti-lost mode byte, asking for neither ack nor response.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

import androidx.annotation.NonNull;

/**
 * Mode to remind anti-lost event
 *
 */

public final class SetLostModeCommand extends SettingsCommand {

    public final byte mode;

    public SetLostModeCommand(byte mode) {
        // Unlike most settings subclasses here, it passes false for both ack and response.
        super(Key.LOST_MODE, false, false);
        this.mode = mode;
    }

    @Override
    public final byte[] getData() {
        final byte[] data = new byte[1];
        data[0] = mode;
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SetLostModeCommand{");
        sb.append(String.format("\n\tmode=0x%02X", mode));
        sb.append("\n}");
        return sb.toString();
    }
}
