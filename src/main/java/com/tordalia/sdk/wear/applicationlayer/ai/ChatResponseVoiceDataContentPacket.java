package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;

import java.util.Locale;

/**
 * CHAT_RESPONSE_VOICE_DATA_CONTENT
 */
public final class ChatResponseVoiceDataContentPacket extends WearCommand {
    /**
     * the first byte of the packet payload
     */
    public final byte messageId;

    /**
     * Voice data to be returned to AI
     */
    public final byte[] voiceData;

    /**
     * @param messageId the first byte of the packet payload
     * @param voiceData Voice data to be returned to AI
     */
    public ChatResponseVoiceDataContentPacket(byte messageId, @NonNull byte[] voiceData) {
        this.messageId = messageId;
        this.voiceData = voiceData;
    }

    @Override
    public final byte[] getData() {
        // Layout is [0] message id, then the voice bytes. For example, a 100-byte frame gives a
        // 101-byte buffer. voiceData must be non-null, since its length sizes the buffer.
        byte[] data = new byte[1 + voiceData.length];
        data[0] = (byte) (messageId & 0xFF);
        if (voiceData.length > 0) {
            System.arraycopy(voiceData, 0, data, 1, voiceData.length);
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatResponseVoiceDataContentPacket {");
        builder.append(String.format(Locale.US,
                "\n\tmessageId=0x%02X", messageId));
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tkeyData=(%d)%s",
                new Object[]{getDataLength(), DataConverter.bytes2Hex(getData())},
                builder, "\n}");
    }
}
