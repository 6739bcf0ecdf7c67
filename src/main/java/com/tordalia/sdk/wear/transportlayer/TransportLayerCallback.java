package com.tordalia.sdk.wear.transportlayer;

import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerPacket;

/**
 * Base class whose methods all do nothing, so a listener overrides only the events it cares about.
 * isClassic in onConnectionStateChange tells which link changed: Bluetooth classic when true, BLE
 * when false.
 */
public class TransportLayerCallback {

    /**
     * Callback to notify that an data packet is sent
     *
     * @param isSuccess {@code true} Sending the data packet succeeded. {@code false} Sending the data packet failed.
     * @param packet {@link ApplicationLayerPacket} The sent data packet
     */
    public void onDataSend(boolean isSuccess, ApplicationLayerPacket packet) {
    }

    /**
     * Callback for receiving a data packet
     *
     * @param packet {@link ApplicationLayerPacket} received data packet
     */
    public void onDataReceive(ApplicationLayerPacket packet) {
    }

    /**
     * Callback for the change of connection
     *
     * @param isConnect {@code true} connected. {@code false} disconnected
     * @param isClassic {@code true} Bluetooth classic transportation. {@code false} is BLE transportation
     */
    public void onConnectionStateChange(boolean isConnect, boolean isClassic) {
    }

    /**
     * Callback for notify the reception of a name
     *
     * @param name the received name
     */
    public void onNameReceive(String name) {
    }

}
