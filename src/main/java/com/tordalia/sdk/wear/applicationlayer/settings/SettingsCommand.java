/*
 * Base class for settings-profile commands. It holds the settings key table, and a few shared
 * request instances that carry no payload and ask for both an ack and a response. Subclasses pick
 * a constructor that sets the key and the ack and response flags, then override getData to build
 * their payloads.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

/**
 * Command for WearSettings
 *
 */
public class SettingsCommand extends WearCommand {
    /**
     * These shared, non-final instances are the only ones in this group that ask for a response as
     * well as an ack.
     */
    public static SettingsCommand TURN_OVER_WRIST_REQ = new SettingsCommand(Key.TURN_OVER_WRIST_REQ, true, true);

    public static SettingsCommand GET_ALARM_LIST_REQ = new SettingsCommand(Key.GET_ALARM_LIST_REQ, true, true);

    public static SettingsCommand SIT_TOOLONG_SWITCH_REQ = new SettingsCommand(Key.SIT_TOOLONG_SWITCH_REQ, true, true);

    public static SettingsCommand NOTIFY_SWITCH_REQ = new SettingsCommand(Key.NOTIFY_SWITCH_REQ, true, true);

    /**
     * Most request keys are followed by their response key at the next value. For example, 0x03 is
     * answered with 0x04, and 0x2B with 0x2C.
     */
    public static final class Key {
        public static final byte TIMER = 0x01;
        public static final byte ALARM = 0x02;
        public static final byte GET_ALARM_LIST_REQ = 0x03;
        public static final byte GET_ALARM_LIST_RSP = 0x04;
        public static final byte STEP_TARGET = 0x05;

        public static final byte USER_PROFILE = 0x10;

        public static final byte LOST_MODE = 0x20;
        public static final byte SIT_TOOLONG_NOTIFY = 0x21;
        public static final byte LEFT_RIGHT_HAND_NOTIFY = 0x22;
        public static final byte PHONE_OS = 0x23;
        public static final byte INCOMING_CALL_LIST = 0x24;
        public static final byte INCOMING_ON_OFF = 0x25;
        public static final byte SIT_TOOLONG_SWITCH_REQ = 0x26;
        public static final byte SIT_TOOLONG_SWITCH_RSP = 0x27;
        public static final byte NOTIFY_SWITCH_REQ = 0x28;
        public static final byte NOTIFY_SWITCH_RSP = 0x29;
        public static final byte TURN_OVER_WRIST_SET = 0x2A;
        public static final byte TURN_OVER_WRIST_REQ = 0x2B;
        public static final byte TURN_OVER_WRIST_RSP = 0x2C;

        public static final byte PHONE_MAC_ADDRESS = 0x40;
    }

    /**
     * The key-only form leaves the ack and response flags to the base class defaults, as the time,
     * step target and profile commands do.
     */
    public SettingsCommand(byte key) {
        super(WearProfile.CMD_SETTING, key);
    }

    public SettingsCommand(byte key, byte[] data) {
        super(WearProfile.CMD_SETTING, key, data);
    }

    /**
     * Through this form, subclasses choose per command whether an ack or a response is requested.
     */
    public SettingsCommand(byte key, boolean needAck, boolean needResponse) {
        super(WearProfile.CMD_SETTING, key, needAck, needResponse);
    }
}
