/*
 * Sends a LOGIN_REQ command that asks for both an ACK and a response, and carries the login key in
 * a fixed 32-byte field.
 */
package com.tordalia.sdk.wear.applicationlayer.bond;

import com.tordalia.sdk.wear.utility.StringByteTrans;

public final class LoginReqCommand extends BondCommand {

    public final String loginKey;

    public LoginReqCommand(String loginKey) {
        super(Key.LOGIN_REQ, true, true);
        this.loginKey = loginKey;
    }

    @Override
    public final byte[] getData() {
        byte[] data = StringByteTrans.Str2Bytes(loginKey);
        // Bytes past 32 are dropped and shorter keys are zero-padded, so a 40-byte key sends its
        // first 32.
        byte[] sendData = new byte[32];
        if (data.length > 32) {
            System.arraycopy(data, 0, sendData, 0, 32);
        } else {
            System.arraycopy(data, 0, sendData, 0, data.length);
        }
        return sendData;
    }
}
