/*
 * Sends an APP_REQ control command whose payload is a single control byte given by the caller.
 */
package com.tordalia.sdk.wear.applicationlayer.control;

import androidx.annotation.NonNull;

public final class AppControlCommand extends ControlCommand {

    public final byte controlCmd;

    /**
     * Requests an ACK but no response.
     */
    public AppControlCommand(byte control) {
        super(Key.APP_REQ, true, false);
        this.controlCmd = control;
    }

    @Override
    public final byte[] getData() {
        // The payload is always exactly one byte, whatever value is passed.
        byte[] data = new byte[1];
        data[0] = controlCmd;
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppControlCommand{");
        // The byte prints as two uppercase hex digits, so a value of 1 shows as cmd=0x01.
        sb.append(String.format("\n\tcmd=0x%02X", controlCmd));
        sb.append("\n}");

        return sb.toString();
    }
}
