/*
 * Base class for commands under the log profile, with the key constants used by its subclasses.
 * Subclasses override getData to supply their payloads.
 */
package com.tordalia.sdk.wear.applicationlayer.log;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public class LogCommand extends WearCommand {

    public static final byte CAMERA_CONTROL_APP_IN_FORE = 0;
    public static final byte CAMERA_CONTROL_APP_IN_BACK = 1;

    /**
     * This one shared, non-final instance carries only the close key and no payload.
     */
    public static LogCommand FUNC_CLOSE = new LogCommand(Key.FUNC_CLOSE);

    public static final class Key {
        public static final byte FUNC_OPEN = 0x01;
        public static final byte FUNC_CLOSE = 0x02;
        public static final byte RSP = 0x03;
        public static final byte REQ = 0x04;
        public static final byte START = 0x05;
        public static final byte END = 0x06;
    }

    public LogCommand(byte key) {
        super(WearProfile.CMD_LOG, key);
    }

    public LogCommand(byte key, byte[] data) {
        super(WearProfile.CMD_LOG, key, data);
    }

    /**
     * Subclasses use this form to request an ack and no response.
     */
    public LogCommand(byte key, boolean enableAck, boolean enableRsp) {
        super(WearProfile.CMD_LOG, key, enableAck, enableRsp);
    }
}
