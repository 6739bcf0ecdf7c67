/*
 * Builds commands in the sports-data group: every constructor passes WearProfile.CMD_SPORTS_DATA
 * to WearCommand with a one-byte key from the Key table. Other commands in this package reuse
 * these keys, such as DATA_LAST_SYNC and DATA_SYNC.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public class SportCommand extends WearCommand {
    public SportCommand(byte key) {
        super(WearProfile.CMD_SPORTS_DATA, key);
    }

    /**
     * Fixes the third superclass argument to true and forwards only requireResponse.
     */
    public SportCommand(byte key, boolean requireResponse) {
        super(WearProfile.CMD_SPORTS_DATA, key, true, requireResponse);
    }

    public SportCommand(byte key, byte[] data) {
        super(WearProfile.CMD_SPORTS_DATA, key, data);
    }

    /**
     * Key bytes run from 0x01 to 0x12 with no gaps or duplicates, so each value names one
     * sub-command of the group.
     */
    public static final class Key {
        public static final byte SPORTS_REQ = 0x01;
        public static final byte SPORTS_RUNNIG_RSP = 0x02;
        public static final byte SLEEP_RSP = 0x03;
        public static final byte RUNNIG_RSP_MORE = 0x04;
        public static final byte SLEEP_SET_RSP = 0x05;

        public static final byte DATA_SYNC = 0x06;
        public static final byte HIS_SYNC_BEG = 0x07;
        public static final byte HIS_SYNC_END = 0x08;
        public static final byte DATA_TODAY_SYNC = 0x09;
        public static final byte DATA_LAST_SYNC = 0x0a;
        public static final byte DATA_TODAY_ADJUST = 0x0b;
        public static final byte DATA_TODAY_ADJUST_RETURN = 0x0c;
        public static final byte HRP_SINGLE_REQ = 0x0d;
        public static final byte HRP_CONTINUE_SET = 0x0e;
        public static final byte HRP_DATA_RSP = 0x0f;
        public static final byte HRP_DEVICE_CANCEL_READ_HRP = 0x10;
        public static final byte HRP_CONTINUE_PARAMS_GET = 0x11;
        public static final byte HRP_CONTINUE_PARAMS_RSP = 0x12;

    }

    /**
     * Prebuilt shared instances made with the key-only constructor, so no payload array is given.
     */
    public static SportCommand HRP_CONTINUE_PARAMS_GET = new SportCommand(SportCommand.Key.HRP_CONTINUE_PARAMS_GET);
    public static SportCommand SPORTS_REQ = new SportCommand(SportCommand.Key.SPORTS_REQ);
}
