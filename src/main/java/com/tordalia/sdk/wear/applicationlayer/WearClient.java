/*
 * Gives subclasses a hook for received key records: the list form calls the single-record method,
 * empty here, once per record in order.
 */
package com.tordalia.sdk.wear.applicationlayer;

import java.util.List;

public abstract class WearClient {
    public void processKeyPacket(List<ApplicationLayerKeyPacket> keyPackets) {
        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
            processKeyPacket(keyPacket);
        }
    }

    public void processKeyPacket(ApplicationLayerKeyPacket keyPacket) {
    }
}
