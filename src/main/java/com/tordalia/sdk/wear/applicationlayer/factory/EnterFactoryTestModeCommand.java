/*
 * Sends the ENTER_SPUER_KEY factory command, which asks for an ACK only and carries a code given
 * by the caller.
 */
package com.tordalia.sdk.wear.applicationlayer.factory;

import com.realsil.sdk.core.logger.ZLogger;

public final class EnterFactoryTestModeCommand extends FactoryCommand {

    public final byte[] enterTestData;

    public EnterFactoryTestModeCommand(byte[] code) {
        super(Key.ENTER_SPUER_KEY, true, false);
        this.enterTestData = code;
    }

    @Override
    public final byte[] getData() {
        byte[] data;
        // Only a code of exactly 32 bytes is copied into the payload; null or any other length
        // sends nothing, and a wrong length is logged.
        if (enterTestData != null) {
            if (enterTestData.length != 32) {
                ZLogger.d("The length is not right.");
                data = new byte[0];
            } else {
                data = new byte[32];
                System.arraycopy(enterTestData, 0, data, 0, 32);
            }
        } else {
            data = new byte[0];
        }
        return data;
    }
}
