/*
 * Empty hooks for connection changes and error codes, overridden as needed.
 */
package com.tordalia.sdk.wear.callback;

public abstract class WearManagerCallback {

    public void onConnectionStateChange(boolean connected) {

    }

    public void onError(int errorCode) {

    }
}
