package com.tordalia.sdk.wear.applicationlayer.ai;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.util.Locale;

/**
 * CHAT_RESPONSE_VOICE_DATA_START
 */
public final class ChatResponseVoiceDataStartPacket extends WearCommand {
    /**
     * Audio encoding format used. See the description of {@link ChatRequestVoiceDataParameters#codecType}
     *
     * @see AiConstants.CodecType
     */
    public byte codecType;

    /**
     * the first byte of the packet payload
     */
    public final byte messageId;

    /**
     * the time stamp of the response voice message, 6 bytes
     */
    public final byte[] messageTimeStamp;

    /**
     * sampling rate.
     */
    public int frequency;

    /**
     * Specifies the number of blocks that are present in each subband.
     * <p>
     * values:
     * <ul>
     * <li>0x00: 4-block</li>
     * <li>0x01: 8-block</li>
     * <li>0x02: 12-block</li>
     * <li>0x03: 16-block</li>
     * </ul>
     *
     * @see AiConstants#SBC_BLOCKS4
     * @see AiConstants#SBC_BLOCKS8
     * @see AiConstants#SBC_BLOCKS12
     * @see AiConstants#SBC_BLOCKS16
     */
    public final byte blockNumber;

    /**
     * Specifies that the audio is mono, dual, stereo or joint mode.
     * <p>
     * values:
     * <ul>
     * <li>0x00: mono</li>
     * <li>0x01: dual</li>
     * <li>0x02: stereo</li>
     * <li>0x03: joint</li>
     * </ul>
     *
     * @see AiConstants#SBC_MODE_MONO
     * @see AiConstants#SBC_MODE_DUAL
     * @see AiConstants#SBC_MODE_STEREO
     * @see AiConstants#SBC_MODE_JOINT
     */
    public final byte channelMode;

    /**
     * Specifies the allocation method.
     * <p>
     * values:
     * <ul>
     * <li>0x00: Loudness</li>
     * <li>0x01: SNR</li>
     * </ul>
     *
     * @see AiConstants#SBC_ALLOCLOUDNESS
     * @see AiConstants#SBC_ALLOCSNR
     */
    public final byte allocMethod;

    /**
     * Specifies the number of subbands per block.
     * <p>
     * values:
     * <ul>
     * <li>0x00: 4-subband</li>
     * <li>0x01: 8-subband</li>
     * </ul>
     *
     * @see AiConstants#SBC_SUBBANDS4
     * @see AiConstants#SBC_SUBBANDS8
     */
    public final byte subBandNumber;

    /**
     * @param codecType        Audio encoding format used. See the description of
     *                         {@link ChatRequestVoiceDataParameters#codecType}
     * @param messageId        the first byte of the packet payload
     * @param messageTimeStamp the time stamp of the response voice message
     * @param frequency        sampling rate
     * @param blockNumber      Specifies the number of blocks that are present in each subband.
     * @param channelMode      Specifies the channel mode.
     * @param allocMethod      Specifies the allocation method.
     * @param subBandNumber    Specifies the number of subbands per block.
     */
    public ChatResponseVoiceDataStartPacket(byte codecType, byte messageId, byte[] messageTimeStamp,
                                            int frequency,
                                            byte blockNumber, byte channelMode,
                                            byte allocMethod, byte subBandNumber) {
        super(WearProfile.CMD_AI, AiCommand.Key.CHAT_RESPONSE_VOICE_DATA_START);
        // codecType and frequency are not final, so writes after construction change what getData
        // sends. The other fields are fixed once built.
        this.codecType = codecType;
        this.messageId = messageId;
        this.messageTimeStamp = messageTimeStamp;
        this.frequency = frequency;
        this.blockNumber = blockNumber;
        this.channelMode = channelMode;
        this.allocMethod = allocMethod;
        this.subBandNumber = subBandNumber;
    }

    @Override
    public final byte[] getData() {
        // Fixed 16-byte payload: [0] codec, [1] message id, [2..7] timestamp, [8..11] frequency
        // big-endian, [12..15] block, channel mode, allocation and subband codes.
        byte[] data = new byte[16];

        data[0] = (byte) (codecType & 0xFF);

        data[1] = (byte) (messageId & 0xFF);

        // Without a timestamp of at least 6 bytes, bytes 2-7 are sent as zero. Bytes beyond the
        // sixth are dropped.
        if (messageTimeStamp != null && messageTimeStamp.length >= 6) {
            System.arraycopy(messageTimeStamp, 0, data, 2, 6);
        }

        // Big-endian, the same byte order ChatRequestVoiceDataParameters uses when reading its
        // sample rate. For example, 16000 is sent as 00 00 3E 80.
        data[8] = (byte) ((frequency >> 24) & 0xFF);
        data[9] = (byte) ((frequency >> 16) & 0xFF);
        data[10] = (byte) ((frequency >> 8) & 0xFF);
        data[11] = (byte) (frequency & 0xFF);

        // The four SBC fields are written whatever the codec is. They hold the AiConstants codes,
        // not counts, so SBC_BLOCKS16 is sent as 0x03.
        data[12] = (byte) (blockNumber & 0xFF);
        data[13] = (byte) (channelMode & 0xFF);
        data[14] = (byte) (allocMethod & 0xFF);
        data[15] = (byte) (subBandNumber & 0xFF);

        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatResponseVoiceDataStartPacket {");
        builder.append(String.format(Locale.US,
                "\n\tcodecType=%d,messageTimeStamp=%s", codecType, DataConverter.bytes2Hex(messageTimeStamp)));
        builder.append(String.format(Locale.US,
                "\n\tfrequency=%d,messageTimeStamp=%d,channelMode=%d,allocMethod=%d,subBandNumber=%d",
                frequency, blockNumber, channelMode, allocMethod, subBandNumber));
        return FormatUtils.formatAndAppend(Locale.US,
                "\n\tkeyData=(%d)%s",
                new Object[]{getDataLength(), DataConverter.bytes2Hex(getData())},
                builder, "\n}");
    }
}
