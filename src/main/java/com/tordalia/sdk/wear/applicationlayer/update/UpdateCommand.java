/*
 * Builds image-update commands: each constructor fixes the profile to
 * WearProfile.CMD_IMAGE_UPDATE, and the key bytes are kept in Key.
 */
package com.tordalia.sdk.wear.applicationlayer.update;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public class UpdateCommand extends WearCommand {

    /**
     * Shared instance sent with both ack and response flags off.
     */
    public static UpdateCommand ENTER_OTA_MODE
            = new UpdateCommand(Key.ENTER_OTA_MODE, false, false);

    public UpdateCommand(byte key) {
        super(WearProfile.CMD_IMAGE_UPDATE, key);
    }

    public UpdateCommand(byte key, boolean needAck, boolean needResponse) {
        super(WearProfile.CMD_IMAGE_UPDATE, key, needAck, needResponse);
    }

    public UpdateCommand(byte key, byte[] data) {
        super(WearProfile.CMD_IMAGE_UPDATE, key, data);
    }

    /**
     * ENTER_OTA_MODE_RESPONSE is the matching reply key. Both keys sit under the image-update
     * profile, so they only need to be unique within this class.
     */
    public static final class Key {

        /**
         * Enter OTA mode
         */
        public final static byte ENTER_OTA_MODE = 1;

        public final static byte ENTER_OTA_MODE_RESPONSE = 2;
    }
}
