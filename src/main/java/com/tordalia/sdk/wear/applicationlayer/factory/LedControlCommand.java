/*
 * Sends the LED factory command, which asks for an ACK only and carries a one-byte LED selector.
 */
package com.tordalia.sdk.wear.applicationlayer.factory;

import androidx.annotation.NonNull;

public final class LedControlCommand extends FactoryCommand {

    public final static byte
            FAC_LED_CONTROL_ENABLE_ALL = (byte) 0xFF,
            FAC_LED_CONTROL_ENABLE_0 = (byte) 0x00,
            FAC_LED_CONTROL_ENABLE_1 = (byte) 0x01,
            FAC_LED_CONTROL_ENABLE_2 = (byte) 0x02;

    public final byte ledMode;

    public LedControlCommand(byte mode) {
        super(Key.LED, true, false);
        this.ledMode = mode;
    }

    @Override
    public final byte[] getData() {
        byte[] data;
        // FAC_LED_CONTROL_ENABLE_ALL (0xFF) sends an empty payload, while any other mode, for
        // example 0x01, goes out as that single byte.
        if(ledMode != (byte) 0xFF) {
            data = new byte[1];
            data[0] = ledMode;
        } else {
            data = new byte[0];
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LedControlCommand{");
        // Formatting uses the byte's unsigned value, so ENABLE_ALL (-1 as a Java byte) prints as
        // mode=0xFF.
        sb.append(String.format("\n\tmode=0x%02X", ledMode));
        sb.append("\n}");
        return sb.toString();
    }
}
