/*
 * Sends the LEAVE_SPUER_KEY factory command, which asks for an ACK only and carries a code given
 * by the caller.
 */
package com.tordalia.sdk.wear.applicationlayer.factory;

import com.realsil.sdk.core.logger.ZLogger;

public final class ExitFactoryTestModeCommand extends FactoryCommand {

    public final byte[] exitTestData;

    public ExitFactoryTestModeCommand(byte[] code) {
        super(Key.LEAVE_SPUER_KEY, true, false);
        this.exitTestData = code;
    }

    @Override
    public final byte[] getData() {
        byte[] data;
        // A code of exactly 32 bytes is copied into a new array; null or any other length gives an
        // empty payload, and only a wrong length is logged.
        if (exitTestData != null) {
            if (exitTestData.length != 32) {
                ZLogger.d("The length is not right.");
                data = new byte[0];
            } else {
                data = new byte[32];
                System.arraycopy(exitTestData, 0, data, 0, 32);
            }
        } else {
            data = new byte[0];
        }
        return data;
    }
}
