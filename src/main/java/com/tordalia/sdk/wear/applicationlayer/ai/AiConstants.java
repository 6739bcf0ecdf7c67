/*
 * Wire codes for the codec and SBC settings carried in voice start packets.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

public final class AiConstants {
    /**
     * @see AiCommand.Key#CHAT_REQUEST_VOICE_DATA_START
     * @see AiCommand.Key#CHAT_RESPONSE_VOICE_DATA_START
     */
    public interface CodecType {
        /**
         * Codec byte read at offset 0 of the request start payload and written at offset 0 of the
         * response start payload.
         */
        byte OPUS = (byte) 0x00;
        byte SBC = (byte) 0x01;
    }

    /**
     * @see ChatResponseVoiceDataStartPacket#blockNumber
     */
    public static final byte SBC_BLOCKS4 = (byte) 0x00;
    /**
     * These are codes, not counts: 16 blocks is sent as 0x03, not 16.
     */
    public static final byte SBC_BLOCKS8 = (byte) 0x01;
    public static final byte SBC_BLOCKS12 = (byte) 0x02;
    public static final byte SBC_BLOCKS16 = (byte) 0x03;

    /**
     * @see ChatResponseVoiceDataStartPacket#channelMode
     */
    public static final byte SBC_MODE_MONO = (byte) 0x00;
    /**
     * The byte written at offset 13 of ChatResponseVoiceDataStartPacket.getData.
     */
    public static final byte SBC_MODE_DUAL = (byte) 0x01;
    public static final byte SBC_MODE_STEREO = (byte) 0x02;
    public static final byte SBC_MODE_JOINT = (byte) 0x03;

    /**
     * @see ChatResponseVoiceDataStartPacket#allocMethod
     */
    public static final byte SBC_ALLOCLOUDNESS = (byte) 0x00;
    /**
     * Written at offset 14 of the voice start payload.
     */
    public static final byte SBC_ALLOCSNR = (byte) 0x01;

    /**
     * @see ChatResponseVoiceDataStartPacket#subBandNumber
     */
    public static final byte SBC_SUBBANDS4 = (byte) 0x00;
    /**
     * 8 subbands is sent as 0x01.
     */
    public static final byte SBC_SUBBANDS8 = (byte) 0x01;
}
