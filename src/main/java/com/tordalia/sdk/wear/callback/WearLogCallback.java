/*
 * Empty hooks for log command start, end and response events; subclasses override only those
 * needed.
 */
package com.tordalia.sdk.wear.callback;

import com.tordalia.sdk.wear.applicationlayer.log.LogResponsePacket;

public abstract class WearLogCallback {

    /**
     * @param endTime unit in second
     */
    public void onLogCmdStart(long endTime) {

    }

    public void onLogCmdEnd() {

    }

    public void onLogCmdRsp(LogResponsePacket packet) {

    }
}
