/*
 * Sends a non-call notification as one info byte followed by the message bytes, with an ack
 * requested and no response.
 */
package com.tordalia.sdk.wear.applicationlayer.notification;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Incoming other-notification
 *
 */
public final class IncomingOtherNotificationCommand extends NotificationCommand {

    public final byte info;
    public final String message;

    public IncomingOtherNotificationCommand(byte info, String message) {
        super(Key.INCOMING_OTHER_NOTIFY, true, false);
        this.info = info;
        this.message = message;
    }

    @Override
    public final byte[] getData() {
        final byte[] data;
        // When the message is null or empty, only the info byte is sent.
        if (TextUtils.isEmpty(message)) {
            data = new byte[1];
            data[0] = info;
        } else {
            // For example, info 0x02 with message "Hi" gives three bytes: 0x02, 'H', 'i'. The text
            // uses the platform default charset.
            final byte[] infoData = this.message.getBytes();
            data = new byte[1 + infoData.length];
            data[0] = info;
            System.arraycopy(infoData, 0, data, 1, infoData.length);
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IncomingOtherNotificationCommand{");
        sb.append(String.format("\n\tinfo=(0x%02X) message=%s", info, message));
        sb.append("\n}");
        return sb.toString();
    }
}
