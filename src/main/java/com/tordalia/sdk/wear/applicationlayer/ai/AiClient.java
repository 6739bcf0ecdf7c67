/*
 * Turns AI key packets that arrive from the device into callback events, building a typed object
 * from the key data first where one exists. processKeyPacket switches on the key byte defined in
 * AiCommand.Key and hands the result to the one WearAiCallback held in wearAiCallback. If a
 * payload is too short to parse, or no callback is set, the event is dropped. Only the voice
 * content and voice complete branches log when the callback is missing.
 */
package com.tordalia.sdk.wear.applicationlayer.ai;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;
import com.tordalia.sdk.wear.applicationlayer.WearClient;
import com.tordalia.sdk.wear.callback.WearAiCallback;

public final class AiClient extends WearClient {
    /**
     * Public, so it can be set directly as well as through registerCallback. A new registration
     * replaces the old callback, and null turns event delivery off.
     */
    public WearAiCallback wearAiCallback;

    public void registerCallback(WearAiCallback callback) {
        this.wearAiCallback = callback;
    }

    @Override
    public void processKeyPacket(ApplicationLayerKeyPacket keyPacket) {
        // Keys not listed here, such as those the outbound packet classes use (0x04–0x08, 0x0C),
        // reach the default branch and are only logged.
        switch (keyPacket.getKey()) {
            case AiCommand.Key.CHAT_REQUEST_VOICE_DATA_START:
                // fromBytes returns null for a null payload or one under 8 bytes, and the start
                // event is then skipped without a log.
                ChatRequestVoiceDataParameters parameters =
                        ChatRequestVoiceDataParameters.fromBytes(keyPacket.getKeyData());
                if (parameters != null && wearAiCallback != null) {
                    ZLogger.v(parameters.toString());
                    wearAiCallback.onStartVoice(parameters);
                }
                break;
            case AiCommand.Key.CHAT_REQUEST_VOICE_DATA_CONTENT:
                if (wearAiCallback != null) {
                    // The raw key data goes to the callback as it is, with no length check, so an
                    // empty chunk is still delivered.
                    wearAiCallback.onVoiceDataReceived(keyPacket.getKeyData());
                }
                else {
                    ZLogger.v("no aiCallback registered");
                }
                break;
            case AiCommand.Key.CHAT_REQUEST_VOICE_DATA_COMPLETE:
                if (wearAiCallback != null) {
                    // The argument is always false on this path, and the packet's key data is not
                    // read.
                    wearAiCallback.onStopVoice(false);
                }
                else {
                    ZLogger.v("no aiCallback registered");
                }
                break;
            case AiCommand.Key.REPLAY_CHAT_RESPONSE_DATA:
                // Needs at least 8 bytes: data type, message id, then a 6-byte timestamp.
                ReplayChatResponseData replayChatResponseData =
                        ReplayChatResponseData.fromBytes(keyPacket.getKeyData());
                if (replayChatResponseData != null && wearAiCallback != null) {
                    wearAiCallback.onReplayChatResponseData(replayChatResponseData);
                }
                break;
            case AiCommand.Key.CANCEL_CHAT_RESPONSE_DATA:
                CancelChatResponseData cancelChatResponseData =
                        CancelChatResponseData.fromBytes(keyPacket.getKeyData());
                if (cancelChatResponseData != null && wearAiCallback != null) {
                    // Only the message id reaches the callback, not the parsed object.
                    wearAiCallback.onCancelChatResponseData(cancelChatResponseData.getMessageId());
                }
                break;
            case AiCommand.Key.CHAT_RESPONSE_DATA_TRANSFER_BUFFER_CONTROL:
                ChatResponseDataTransferBufferControl chatResponseDataTransferBufferControl =
                        ChatResponseDataTransferBufferControl.fromBytes(keyPacket.getKeyData());
                if (chatResponseDataTransferBufferControl != null && wearAiCallback != null) {
                    wearAiCallback.onChatResponseDataTransferBufferControl(chatResponseDataTransferBufferControl);
                }
                break;
            default:
                ZLogger.w("onDataReceive, unknown key id: " + keyPacket.getKey());
                break;
        }
    }
}
