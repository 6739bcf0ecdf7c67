/*
 * Receives key packets from the notification profile, logs each one, and turns the known keys into
 * calls on a single registered callback. Packets with unknown keys are only logged.
 */
package com.tordalia.sdk.wear.applicationlayer.notification;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;
import com.tordalia.sdk.wear.applicationlayer.WearClient;
import com.tordalia.sdk.wear.callback.WearTelecomCallback;

public class NotificationClient extends WearClient {

    /**
     * The callback may be null or replaced at any time. Every dispatch checks it first, so packets
     * that arrive before registration are dropped.
     */
    public WearTelecomCallback callback;

    public void registerCallback(WearTelecomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void processKeyPacket(ApplicationLayerKeyPacket rawPacket) {
        // The base class handles the packet first, before any key-specific dispatch.
        super.processKeyPacket(rawPacket);
        byte key = rawPacket.getKey();
        byte[] data = rawPacket.getKeyData();

        ZLogger.d(true, rawPacket.toString());

        switch (key) {
            case NotificationCommand.Key.END_CALL:
                if (null != callback)
                    callback.onEndCallReceived();
                break;
            case NotificationCommand.Key.BATTERY_IS_CHARGE:
                // Only the first payload byte is read, so this key needs a payload of at least one
                // byte.
                ZLogger.v(true, "onBatteryChargeStatusReceive: " + data[0]);
                if (null != callback) {
                    callback.onBatteryChargeStatusReceive(data[0]);
                }
                break;
            case NotificationCommand.Key.ACCEPT_RING_CALL:
                if (null != callback) {
                    callback.onAcceptRingCallReceived();
                }
                break;
            default:
                ZLogger.d(true, "onDataReceive, unknown key id: " + key);
                break;
        }

    }
}
