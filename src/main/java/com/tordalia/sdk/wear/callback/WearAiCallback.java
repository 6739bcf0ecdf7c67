package com.tordalia.sdk.wear.callback;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.applicationlayer.ai.ChatRequestVoiceDataParameters;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatResponseDataTransferBufferControl;
import com.tordalia.sdk.wear.applicationlayer.ai.ReplayChatResponseData;

/**
 * Every method is an empty default, so subclasses override only the AI events they handle.
 */
public abstract class WearAiCallback {

    /**
     * the device has recorded a voice and requested to send it to phone for processing
     */
    public void onStartVoice(@NonNull ChatRequestVoiceDataParameters parameters) {

    }

    /**
     * voiceData recorded by watch
     */
    public void onVoiceDataReceived(byte[] voiceData) {

    }

    /**
     * stop to transfer voice to phone
     *
     * @param completed if the status is true, that means the voice has been sent completely
     */
    public void onStopVoice(boolean completed) {

    }

    public void onReplayChatResponseData(@NonNull ReplayChatResponseData data) {

    }

    public void onCancelChatResponseData(byte statusCode) {

    }

    /**
     * Default ignores buffer control, so the transfer gets no reaction unless this is overridden.
     */
    public void onChatResponseDataTransferBufferControl(@NonNull ChatResponseDataTransferBufferControl control) {

    }
}
