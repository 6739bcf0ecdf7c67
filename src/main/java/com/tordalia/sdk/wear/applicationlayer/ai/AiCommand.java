/*
 * Builds command packets in the AI command group. Each constructor fixes the group to
 * WearProfile.CMD_AI and passes the caller's key byte, plus optional ack and response flags or key
 * data, to WearCommand. The nested Key class holds the key bytes used both by outbound packets and
 * by AiClient's dispatch.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

/**
 * AI command packet
 */
public class AiCommand extends WearCommand {

    /**
     * Key only, with no key data.
     */
    public AiCommand(byte keyId) {
        super(WearProfile.CMD_AI, keyId);
    }

    /**
     * Lets the caller say whether the device must acknowledge or answer the command.
     */
    public AiCommand(byte keyId, boolean needAck, boolean needResponse) {
        super(WearProfile.CMD_AI, keyId, needAck, needResponse);
    }

    /**
     * Sends keyData as the payload that follows the key byte.
     */
    public AiCommand(byte keyId, byte[] keyData) {
        super(WearProfile.CMD_AI, keyId, keyData);
    }

    /**
     * The values run from 0x01 to 0x0C and must stay distinct, because AiClient switches on them.
     * AiClient parses 0x01–0x03 and 0x09–0x0B, while the packet classes in this package send
     * 0x04–0x08 and 0x0C.
     */
    public static final class Key {
        /**
         * CHAT_REQUEST_VOICE_DATA_START
         */
        public static final byte CHAT_REQUEST_VOICE_DATA_START = 0x01;

        /**
         * CHAT_REQUEST_VOICE_DATA_CONTENT
         */
        public static final byte CHAT_REQUEST_VOICE_DATA_CONTENT = 0x02;

        /**
         * CHAT_REQUEST_VOICE_DATA_COMPLETE
         */
        public static final byte CHAT_REQUEST_VOICE_DATA_COMPLETE = 0x03;

        /**
         * WHISPER_RESPONSE
         */
        public static final byte WHISPER_RESPONSE = 0x04;

        /**
         * CHAT_RESPONSE_TEXT_DATA
         */
        public static final byte CHAT_RESPONSE_TEXT_DATA = 0x05;

        /**
         * CHAT_RESPONSE_VOICE_DATA_START
         */
        public static final byte CHAT_RESPONSE_VOICE_DATA_START = 0x06;

        /**
         * CHAT_RESPONSE_VOICE_DATA_CONTENT
         */
        public static final byte CHAT_RESPONSE_VOICE_DATA_CONTENT = 0x07;

        /**
         * CHAT_RESPONSE_VOICE_DATA_COMPLETE
         */
        public static final byte CHAT_RESPONSE_VOICE_DATA_COMPLETE = 0x08;

        /**
         * REPLAY_CHAT_RESPONSE_DATA
         */
        public static final byte REPLAY_CHAT_RESPONSE_DATA = 0x09;

        /**
         * CANCEL_CHAT_RESPONSE_DATA
         */
        public static final byte CANCEL_CHAT_RESPONSE_DATA = 0x0A;

        /**
         * CHAT_RESPONSE_DATA_TRANSFER_BUFFER_CONTROL
         */
        public static final byte CHAT_RESPONSE_DATA_TRANSFER_BUFFER_CONTROL = 0x0B;

        /**
         * CHAT_SPEECH_DETECTION_RESULT
         */
        public static final byte CHAT_SPEECH_DETECTION_RESULT = 0x0C;
    }
}
