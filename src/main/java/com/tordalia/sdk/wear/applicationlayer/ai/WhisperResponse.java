package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

/**
 * WHISPER_RESPONSE
 */
public final class WhisperResponse extends WearCommand {
    /**
     * the text packet is a single package
     */
    public static final int FLAG_SINGLE = 0;

    /**
     * the text packet is a start package
     */
    public static final int FLAG_MULTI_START = 1;

    /**
     * the text packet is a continued package
     */
    public static final int FLAG_MULTI_CONTINUE = 2;

    /**
     * the text packet is a end package
     */
    public static final int FLAG_MULTI_END = 3;

    /**
     * the first byte of the packet payload, check {@link ChatRequestVoiceDataParameters#messageId}
     */
    public final byte messageId;

    /**
     * whether the text is sent in a single packet or in multiple packets,
     * see {@link #FLAG_SINGLE}, {@link #FLAG_MULTI_START}, {@link #FLAG_MULTI_CONTINUE}, {@link #FLAG_MULTI_END}
     */
    public final int flag;

    /**
     * the payload of the text message to binary data
     */
    public final byte[] payload;

    /**
     * @param messageId the first byte of the packet payload,
     *                  check {@link ChatRequestVoiceDataParameters#messageId}
     * @param flag      whether the text is sent in a single packet or in multiple packets
     */
    public WhisperResponse(byte messageId, int flag, @NonNull byte[] payload) {
        super(WearProfile.CMD_AI, AiCommand.Key.WHISPER_RESPONSE);
        this.messageId = messageId;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final byte[] getData() {
        // Layout is [0] message id, [1] flag, [2..] text bytes. For example, a 5-byte payload
        // gives 7 bytes. payload must be non-null, since its length sizes the buffer.
        byte[] data = new byte[2 + payload.length];
        data[0] = (byte) (messageId & 0xFF);
        // Only the low 8 bits of flag go on the wire.
        data[1] = (byte) (flag & 0xFF);
        // An empty payload skips the copy but still sends the two header bytes.
        if (data.length > 2) {
            System.arraycopy(payload, 0, data, 2, data.length - 2);
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WhisperResponse {");
        builder.append(String.format(Locale.US,
                "\n\tmessageId=0x%02X,flag=0x%02X",
                messageId, flag));
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tkeyData=(%d)%s",
                new Object[]{getDataLength(), DataConverter.bytes2Hex(getData())},
                builder, "\n}");
    }
}
