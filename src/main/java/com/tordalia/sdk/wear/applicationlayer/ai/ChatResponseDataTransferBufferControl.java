/*
 * Parses the device's request to adjust the response-data transfer buffer into a method byte and a
 * frame count.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;

import java.util.Locale;

/**
 * CHAT_RESPONSE_DATA_TRANSFER_BUFFER_CONTROL
 */
public final class ChatResponseDataTransferBufferControl {
    /**
     * Possible values of method. fromBytes does not check the byte against them, so other values
     * pass through unchanged.
     */
    public static final byte METHOD_DEFAULT = 0x00;
    public static final byte METHOD_INCREASE = 0x01;
    public static final byte METHOD_DECREASE = 0x02;

    public final byte method;
    public final int frameNumber;

    public ChatResponseDataTransferBufferControl(byte method, int frameNumber) {
        this.method = method;
        this.frameNumber = frameNumber;
    }

    /**
     * @param bytes raw data
     * @return the ChatResponseDataTransferBufferControl parsed from the raw data
     */
    public static ChatResponseDataTransferBufferControl fromBytes(byte[] bytes) {
        if (bytes != null && bytes.length >= 2) {
            // Masking with 0xFF reads the count as unsigned, so byte 0x80 gives 128 rather than
            // -128, and the range is 0–255. Bytes after the second are ignored.
            return new ChatResponseDataTransferBufferControl(bytes[0], bytes[1] & 0xFF);
        }
        return null;
    }

    public byte getMethod() {
        return method;
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatResponseDataTransferBufferControl {");
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tmethod=0x%02X, frameNumber=%d", new Object[]{method, frameNumber},
                builder, "\n}");
    }
}
