package com.tordalia.sdk.wear.applicationlayer.update;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;

/**
 * Update commands pass 1 as the first constructor argument where TCP commands pass 14.
 */
public class UpdateCommand extends WearCommand {

    /**
     * Shared instance that writes no data and expects no read response, per its two false flags.
     */
    public static UpdateCommand ENTER_OTA_MODE
            = new UpdateCommand(Key.ENTER_OTA_MODE, false, false);

    public UpdateCommand(byte key) {
        super((byte) 1, key);
    }

    public UpdateCommand(byte key, boolean isWriteData, boolean isReadResponse) {
        super((byte) 1, key, isWriteData, isReadResponse);
    }

    public UpdateCommand(byte key, byte[] data) {
        super((byte) 1, key, data);
    }

    public static final class Key {

        /**
         * Enter OTA mode
         */
        public final static byte ENTER_OTA_MODE = 1;

        public final static byte ENTER_OTA_MODE_RESPONSE = 2;
    }
}
