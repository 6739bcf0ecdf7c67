package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.BitUtils;
import com.tordalia.sdk.wear.util.FormatUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * CHAT_REQUEST_VOICE_DATA_START
 */
public final class ChatRequestVoiceDataParameters {

    /**
     * @see AiConstants.CodecType
     */
    public byte codecType;
    public byte messageId;

    /**
     * sample rate
     */
    public int sampleRate;

    /**
     * number of channels
     */
    public int channels;

    /**
     * needed response type.
     * 'or' when this value contains multiple types
     * <ul>
     * <li>0x01: need whisper response</li>
     * <li>0x02: need AI text response</li>
     * <li>0x04: need AI voice response</li>
     * <li>0x08: need the AI voice to be transmitted via the A2DP channel</li>
     * </ul>
     */
    public final byte responseType;

    /**
     * The arguments go channels before sampleRate, unlike the field order. fromBytes passes them
     * in that order.
     */
    public ChatRequestVoiceDataParameters(byte codecType, byte messageId,
                                          int channels, int sampleRate, byte responseType) {
        this.codecType = codecType;
        this.messageId = messageId;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.responseType = responseType;
    }

    /**
     * @param bytes raw data
     * @return the ChatRequestVoiceDataParameters parsed from the raw data
     */
    public static ChatRequestVoiceDataParameters fromBytes(byte[] bytes) {
        // Layout is [0] codec, [1] message id, [2] channels as an unsigned byte, [3..6] sample
        // rate big-endian, [7] response type. Bytes past 8 are ignored. For example, 00 00 3E 80
        // at [3..6] gives 16000.
        if (bytes != null && bytes.length >= 8) {
            int sampleRate = BitUtils.bytesToBEInt(Arrays.copyOfRange(bytes, 3, 7));
            return new ChatRequestVoiceDataParameters(bytes[0], bytes[1],
                    BitUtils.uint8(bytes[2]), sampleRate, bytes[7]);
        }
        return null;
    }

    /**
     * Response type flags can be combined. For example, 0x06 asks for AI text and AI voice but no
     * whisper.
     */
    public boolean isNeedWhisperResponse() {
        return (responseType & 0x01) == 0x01;
    }

    public boolean isNeedAiTextResponse() {
        return (responseType & 0x02) == 0x02;
    }

    public boolean isNeedAiVoiceResponse() {
        return (responseType & 0x04) == 0x04;
    }

    public boolean isNeedAiVoiceResponseViaA2dp() {
        return (responseType & 0x08) == 0x08;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatVoiceParameters {");
        return FormatUtils.formatAndAppend(Locale.US,
                "\ncodecType=%02X, messageId=%02X, channels=%d, sampleRate=%d,responseType=%02X",
                new Object[]{codecType, messageId, channels, sampleRate, responseType},
                builder, "\n}");
    }
}
