/*
 * Settings command that sends one byte to switch turn-over-wrist control on or off, with an ack
 * requested and no response.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

public final class SetTurnOverWristCommand extends SettingsCommand {

    public static final byte TURN_OVER_WRIST_CONTROL_ENABLE = 0x01;  //enable turn over wrist
    public static final byte TURN_OVER_WRIST_CONTROL_DISABLE = 0x00; //disable turn over wrist

    public final boolean enabled;


    /**
     * @param enabled {@link #TURN_OVER_WRIST_CONTROL_ENABLE} / {@link #TURN_OVER_WRIST_CONTROL_DISABLE}
     */
    public SetTurnOverWristCommand(boolean enabled) {
        super(SettingsCommand.Key.TURN_OVER_WRIST_SET, true, false);
        this.enabled = enabled;
    }

    @Override
    public final byte[] getData() {
        final byte[] data = new byte[1];
        // True maps to 0x01 and false to 0x00, so the payload is always one of these two values.
        data[0] = this.enabled ? TURN_OVER_WRIST_CONTROL_ENABLE : TURN_OVER_WRIST_CONTROL_DISABLE;
        return data;
    }
}
