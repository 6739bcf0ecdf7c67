/*
 * Outbound packet that ends a response voice stream, with a flag saying whether the session is
 * being cancelled.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

/**
 * CHAT_RESPONSE_VOICE_DATA_COMPLETE
 */
public final class ChatResponseVoiceDataCompletePacket extends WearCommand {

    /**
     * to cancel the current session
     */
    public final boolean cancel;

    /**
     * @param cancel whether to cancel the current session
     */
    public ChatResponseVoiceDataCompletePacket(boolean cancel) {
        // The key is fixed to CHAT_RESPONSE_VOICE_DATA_COMPLETE, so callers supply only the flag.
        super(WearProfile.CMD_AI, AiCommand.Key.CHAT_RESPONSE_VOICE_DATA_COMPLETE);
        this.cancel = cancel;
    }

    @Override
    public final byte[] getData() {
        // The payload is always exactly one byte: 0x01 when cancelling and 0x00 when finishing
        // normally.
        return new byte[]{(byte) (cancel ? 0x01 : 0x00)};
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatResponseVoiceDataCompletePacket {");
        builder.append(String.format(Locale.US,
                "\n\tcancel=%b", cancel));
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tkeyData=(%d)%s",
                new Object[]{getDataLength(), DataConverter.bytes2Hex(getData())},
                builder, "\n}");
    }
}
