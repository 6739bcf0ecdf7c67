/*
 * Settings command that sends one mode byte to switch incoming-call notifications on or off, or to
 * switch an individual notification source. An ack is requested; no response is.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

public final class SetIncomingOnOffCommand extends SettingsCommand {

    /**
     * The modes come in pairs, with an odd value to enable and the next even value to disable.
     */
    public static final byte CALL_NOTIFY_MODE_ON = 0x01;
    public static final byte CALL_NOTIFY_MODE_OFF = 0x02;

    public static final byte CALL_NOTIFY_MODE_ENABLE_QQ = 0x03;
    public static final byte CALL_NOTIFY_MODE_DISABLE_QQ = 0x04;

    public static final byte CALL_NOTIFY_MODE_ENABLE_WECHAT = 0x05;
    public static final byte CALL_NOTIFY_MODE_DISABLE_WECHAT = 0x06;

    public static final byte CALL_NOTIFY_MODE_ENABLE_MESSAGE = 0x07;
    public static final byte CALL_NOTIFY_MODE_DISABLE_MESSAGE = 0x08;

    public final byte mode;

    /**
     * @param mode {@link  #CALL_NOTIFY_MODE_ON} /{@link  #CALL_NOTIFY_MODE_OFF} /
     *             {@link  #CALL_NOTIFY_MODE_ENABLE_QQ} /{@link  #CALL_NOTIFY_MODE_DISABLE_QQ} /
     *             {@link  #CALL_NOTIFY_MODE_ENABLE_WECHAT} /{@link  #CALL_NOTIFY_MODE_DISABLE_WECHAT} /
     *             {@link  #CALL_NOTIFY_MODE_ENABLE_MESSAGE} /{@link  #CALL_NOTIFY_MODE_DISABLE_MESSAGE}
     */
    public SetIncomingOnOffCommand(byte mode) {
        super(SettingsCommand.Key.INCOMING_ON_OFF, true, false);
        this.mode = mode;
    }

    @Override
    public final byte[] getData() {
        // The mode is sent unchanged, so a value outside the listed constants is still sent.
        final byte[] data = new byte[1];
        data[0] = mode;
        return data;
    }
}
