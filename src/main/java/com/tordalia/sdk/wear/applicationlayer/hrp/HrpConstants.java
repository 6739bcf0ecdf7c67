package com.tordalia.sdk.wear.applicationlayer.hrp;

/**
 * Constants for hrp
 *
 */
public final class HrpConstants {

    /**
     * Written as the first payload byte of the continuous measurement command.
     */
    public static final byte HRP_CONTINUE_REQ_MODE_ENABLE = 1; //enable continuous req
    public static final byte HRP_CONTINUE_REQ_MODE_DISABLE = 0; //disable continuous req
}
