/*
 * Parses the device's request to replay an earlier response into a data type, a message id and a
 * 6-byte timestamp, and formats that timestamp for logs.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * REPLAY_CHAT_RESPONSE_DATA
 */
public final class ReplayChatResponseData {
    /**
     * response data type
     */
    public static final byte DATA_TYPE_TEXT = 0x00;
    /**
     * Values expected in dataType. fromBytes stores whatever byte arrives without checking it.
     */
    public static final byte DATA_TYPE_AUDIO = 0x01;

    /**
     * see {@link #DATA_TYPE_TEXT}, {@link #DATA_TYPE_AUDIO}
     */
    public byte dataType;

    /**
     * the first byte of the packet payload
     */
    public byte messageId;

    /**
     * the time stamp of the response data, 6 bytes
     */
    public byte[] messageTimeStamp;

    /**
     * Fields are public and mutable, so the timestamp may later be replaced with a shorter array
     * or null.
     */
    public ReplayChatResponseData(byte dataType, byte messageId, byte[] messageTimeStamp) {
        this.dataType = dataType;
        this.messageId = messageId;
        this.messageTimeStamp = messageTimeStamp;
    }

    /**
     * @param bytes raw data
     * @return the ReplayChatResponseData parsed from the raw data
     */
    public static ReplayChatResponseData fromBytes(byte[] bytes) {
        // Exactly 8 bytes are used: bytes[0] is the type, bytes[1] is the id and bytes[2..7] is
        // the timestamp. Extra bytes are ignored.
        if (bytes != null && bytes.length >= 8) {
            // The range end is exclusive, so this copies 6 bytes, indices 2 through 7.
            byte[] timeStamp = Arrays.copyOfRange(bytes, 2, 8);
            return new ReplayChatResponseData(bytes[0], bytes[1], timeStamp);
        }
        return null;
    }

    public String formattedMessageTimeStamp() {
        if (messageTimeStamp != null && messageTimeStamp.length >= 6) {
            // Each byte is printed as signed decimal padded to two digits, so {1,2,3,4,5,6} gives
            // "010203040506".
            return String.format(Locale.US, "%02d%02d%02d%02d%02d%02d",
                    messageTimeStamp[0], messageTimeStamp[1],
                    messageTimeStamp[2], messageTimeStamp[3],
                    messageTimeStamp[4], messageTimeStamp[5]);
        }
        // Returns an empty string when the timestamp is null or shorter than 6 bytes, which can
        // happen after the field is reassigned.
        return "";
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReplayChatVoiceResponse {");
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tdataType=0x%02X, messageId=0x%02X, timeStamp=%s",
                new Object[]{dataType, messageId, formattedMessageTimeStamp()},
                builder, "\n}");
    }
}
