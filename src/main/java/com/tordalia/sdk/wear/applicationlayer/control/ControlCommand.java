/*
 * Base for control commands: every constructor passes WearProfile.CMD_CTRL to WearCommand together
 * with a key from Key. A command can be built from the key alone, with ACK and response flags, or
 * with a ready payload. Subclasses such as AppControlCommand override getData to build their own
 * payload.
 */
package com.tordalia.sdk.wear.applicationlayer.control;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public class ControlCommand extends WearCommand {

    public static final class Key {

        /**
         * 拍照回应
         */
        public static final byte PHOTO_RSP = 0x01;

        /**
         * find phone
         */
        public static final byte FIND_PHONE = 0x02;

        public static final byte DOUBLE_CLICK_RSP = 0x03;

        /**
         * 应用请求
         */
        public static final byte APP_REQ = 0x11;
    }

    /**
     * Fixed byte values declared apart from Key; no constructor in this class passes them as a
     * key.
     */
    public final static byte CAMERA_CONTROL_APP_IN_FORE = (byte) 0x00;
    public final static byte CAMERA_CONTROL_APP_IN_BACK = (byte) 0x01;

    /**
     * 构造函数
     *
     * @param key 指令码
     */
    public ControlCommand(byte key) {
        // Only the category and the key are set here, so the ACK and response flags are left to
        // WearCommand.
        super(WearProfile.CMD_CTRL, key);
    }

    /**
     * 构造函数
     *
     * @param key        指令码
     * @param needAck    是否需要回复ACK
     * @param needResponse 是否需要等待回复
     */
    public ControlCommand(byte key, boolean needAck, boolean needResponse) {
        super(WearProfile.CMD_CTRL, key, needAck, needResponse);
    }

    public ControlCommand(byte key, byte[] data) {
        super(WearProfile.CMD_CTRL, key, data);
    }
}
