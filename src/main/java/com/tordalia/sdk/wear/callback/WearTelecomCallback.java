/*
 * Empty hooks for call accept, call end and battery charge status events; override as needed.
 */
package com.tordalia.sdk.wear.callback;

public abstract class WearTelecomCallback {

    /**
     * remote call is accepted
     */
    public void onAcceptRingCallReceived() {

    }

    public void onEndCallReceived() {

    }

    public void onBatteryChargeStatusReceive(byte status) {

    }
}
