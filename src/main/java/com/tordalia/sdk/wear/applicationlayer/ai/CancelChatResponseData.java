/*
 * Holds the one-byte message id of a cancel request received from the device.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;

import java.util.Locale;

/**
 * CANCEL_CHAT_RESPONSE_DATA
 */
public final class CancelChatResponseData {
    public final byte messageId;

    public CancelChatResponseData(byte messageId) {
        this.messageId = messageId;
    }

    /**
     * @param bytes raw data
     * @return the CancelChatResponseData parsed from the raw data
     */
    public static CancelChatResponseData fromBytes(byte[] bytes) {
        // Any bytes after the first are ignored. Null or empty input returns null, and AiClient
        // then skips the callback.
        if (bytes != null && bytes.length >= 1) {
            return new CancelChatResponseData(bytes[0]);
        }
        return null;
    }

    public byte getMessageId() {
        return messageId;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CancelChatResponseData {");
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tmessageId=0x%02X", new Object[]{messageId},
                builder, "\n}");
    }
}
