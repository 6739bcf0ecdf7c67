package com.tordalia.sdk.wear.applicationlayer.settings;

/**
 * Phone setting: set phone os
 *
 */

public final class SetPhoneOsCommand extends SettingsCommand {

    public static final byte PHONE_OS_IOS = 0x01;
    public static final byte PHONE_OS_ANDROID = 0x02;

    public final byte phoneOs;

    /**
     * @param phoneOs {@link #PHONE_OS_IOS} or {@link #PHONE_OS_ANDROID}
     */
    public SetPhoneOsCommand(byte phoneOs) {
        super(Key.PHONE_OS, true, false);
        this.phoneOs = phoneOs;
    }

    @Override
    public final byte[] getData() {
        final byte[] data = new byte[1];
        // One byte: 0x01 for iOS, 0x02 for Android; any other value passes through unchecked.
        data[0] = phoneOs;
        return data;
    }
}
