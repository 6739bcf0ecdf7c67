/*
 * Carries one navigation state as a one-byte payload under CMD_NAV_INFO, with the byte 2 given to
 * WearCommand setting it apart from NaviInfoPacket's 1 under the same command.
 */
package com.tordalia.sdk.wear.navi;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

public final class NaviStatePacket extends WearCommand {

    public static final int STATE_INIT = 0x00;

    public static final int STATE_STARTED = 0x01;

    public static final int STATE_PAUSED = 0x02;

    public static final int STATE_CANCELED = 0x03;

    public final int state;

    public NaviStatePacket(int state) {
        super(WearProfile.CMD_NAV_INFO, (byte) 2);
        this.state = state;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("NaviStatePacket{");
        builder.append(String.format(Locale.US, "\n\tstate=%d", state));
        builder.append("\n}");

        return builder.toString();
    }

    @Override
    public final byte[] getData() {
        byte[] dataBytes = new byte[1];
        // Only the low 8 bits of state are sent, and the constructor does not check it against the
        // STATE_ constants, so any int is accepted.
        dataBytes[0] = (byte) (state & 0xff);
        return dataBytes;
    }
}
