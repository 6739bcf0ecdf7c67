/*
 * Outbound packet that reports a speech detection result for the message id the device gave in its
 * voice start request.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

/**
 * CHAT_SPEECH_DETECTION_RESULT
 */
public final class ChatSpeechDetectionResultPacket extends WearCommand {

    /**
     * the first byte of the packet payload, check {@link ChatRequestVoiceDataParameters#messageId}
     */
    public final byte messageId;

    /**
     * @param messageId the first byte of the packet payload,
     *                  check {@link ChatRequestVoiceDataParameters#messageId}
     */
    public ChatSpeechDetectionResultPacket(byte messageId) {
        // The key is fixed to CHAT_SPEECH_DETECTION_RESULT.
        super(WearProfile.CMD_AI, AiCommand.Key.CHAT_SPEECH_DETECTION_RESULT);
        this.messageId = messageId;
    }

    @Override
    public final byte[] getData() {
        // The payload is always exactly one byte, the message id.
        return new byte[]{(byte) (messageId & 0xFF)};
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatSpeechDetectionResultPacket {");
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tmessageId=0x%02X", new Object[]{messageId},
                builder, "\n}");
    }
}
