package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

/**
 * CHAT_RESPONSE_TEXT_DATA
 */
public final class ChatResponseTextDataPacket extends WearCommand {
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
     * the first byte of the packet payload
     */
    public final byte messageId;

    /**
     * the time stamp of the response text message, 6 bytes
     */
    public final byte[] messageTimeStamp;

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
     * @param messageId the first byte of the packet payload
     * @param flag      whether the text is sent in a single packet or in multiple packets
     */
    public ChatResponseTextDataPacket(byte messageId, byte[] messageTimeStamp, int flag, @NonNull byte[] payload) {
        super(WearProfile.CMD_AI, AiCommand.Key.CHAT_RESPONSE_TEXT_DATA);
        this.messageId = messageId;
        this.messageTimeStamp = messageTimeStamp;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final byte[] getData() {
        // Layout is [0] message id, [1..6] timestamp, [7] flag, [8..] text bytes. For example, a
        // 10-byte payload gives 18 bytes. payload must be non-null, since its length sizes the
        // buffer.
        byte[] data = new byte[8 + payload.length];
        data[0] = (byte) (messageId & 0xFF);
        // A null or short timestamp is not an error, and bytes 1-6 then stay zero. Only the first
        // 6 bytes of a longer array are sent.
        if (messageTimeStamp != null && messageTimeStamp.length >= 6) {
            System.arraycopy(messageTimeStamp, 0, data, 1, 6);
        }
        // Only the low 8 bits of flag go on the wire.
        data[7] = (byte) (flag & 0xFF);
        // An empty payload skips the copy and still sends the 8 header bytes.
        if (data.length > 8) {
            System.arraycopy(payload, 0, data, 8, data.length - 8);
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatResponseTextDataPacket {");
        builder.append(String.format(Locale.US,
                "\n\tmessageId=0x%02X,flag=0x%02X",
                messageId, flag));
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tkeyData=(%d)%s",
                new Object[]{getDataLength(), DataConverter.bytes2Hex(getData())},
                builder, "\n}");
    }
}
