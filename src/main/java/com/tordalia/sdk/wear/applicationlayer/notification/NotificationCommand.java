/*
 * Base class for notification-profile commands. It holds the key values shared by outgoing
 * commands and by the keys that NotificationClient dispatches on.
 */
package com.tordalia.sdk.wear.applicationlayer.notification;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

/**
 * Command for Notification
 *
 */
public class NotificationCommand extends WearCommand {

    /**
     * These shared, non-final instances carry no payload and ask for neither ack nor response.
     */
    public static NotificationCommand INCOMING_CALL_ACCEPT = new NotificationCommand(Key.INCOMING_CALL_ACCEPT, false, false);

    public static NotificationCommand INCOMING_CALL_REJECT = new NotificationCommand(Key.INCOMING_CALL_REJECT, false, false);

    /**
     * Keys 0x01 to 0x04 are built by command classes in this package. Keys 0x05 to 0x07 are the
     * ones NotificationClient handles on receipt.
     */
    public static final class Key {
        public static final byte INCOMING_CALL = 0x01;
        public static final byte INCOMING_CALL_ACCEPT = 0x02;
        public static final byte INCOMING_CALL_REJECT = 0x03;
        public static final byte INCOMING_OTHER_NOTIFY = 0x04;
        public static final byte END_CALL = 0x05;
        public static final byte BATTERY_IS_CHARGE = 0x06;
        public static final byte ACCEPT_RING_CALL = 0x07;
    }

    /**
     * Each of these values is a different single bit.
     */
    public static final class NotificationSource {
        public static final byte QQ = (byte) 0x01;
        public static final byte WECHAT = (byte) 0x02;
        public static final byte MESSAGE = (byte) 0x04;
    }

    public NotificationCommand(byte key) {
        super(WearProfile.CMD_NOTIFY, key);
    }

    public NotificationCommand(byte key, byte[] data) {
        super(WearProfile.CMD_NOTIFY, key, data);
    }

    /**
     * Subclasses pass true and false here, asking for an ack but no response.
     */
    public NotificationCommand(byte key, boolean enableAck, boolean enableRsp) {
        super(WearProfile.CMD_NOTIFY, key, enableAck, enableRsp);
    }
}
