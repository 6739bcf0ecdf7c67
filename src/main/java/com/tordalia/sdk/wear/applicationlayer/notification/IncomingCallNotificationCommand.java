/*
 * Sends an incoming-call notification with the message text as its payload, with an ack requested
 * and no response.
 */
package com.tordalia.sdk.wear.applicationlayer.notification;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.StringUtils;

/**
 * Incoming call
 *
 */
public final class IncomingCallNotificationCommand extends NotificationCommand {

    public final String message;

    public IncomingCallNotificationCommand(String message) {
        super(Key.INCOMING_CALL, true, false);
        this.message = message;
    }

    @Override
    public final byte[] getData() {
        final byte[] data;
        // A null or empty message produces a zero-length payload rather than failing.
        if (StringUtils.isEmpty(message)) {
            data = new byte[0];
        } else {
            // The bytes come from the platform default charset, so their length can exceed the
            // character count.
            data = message.getBytes();
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IncomingCallNotificationCommand{");
        sb.append(String.format("\n\tmessage=%s", message));
        sb.append("\n}");
        return sb.toString();
    }
}
