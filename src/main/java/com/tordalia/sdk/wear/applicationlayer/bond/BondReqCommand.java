/*
 * Sends a BOND_REQ command that asks for both an ACK and a response, and carries the bond key in a
 * fixed 32-byte field.
 */
package com.tordalia.sdk.wear.applicationlayer.bond;

import com.tordalia.sdk.wear.utility.StringByteTrans;

public final class BondReqCommand extends BondCommand{

    public final String bondKey;

    public BondReqCommand(String bondKey) {
        super(Key.BOND_REQ, true, true);
        this.bondKey = bondKey;
    }

    @Override
    public final byte[] getData() {
        byte[] data = StringByteTrans.Str2Bytes(bondKey);
        // Keys over 32 bytes are cut off, and a 5-byte key is followed by 27 zero bytes.
        byte[] sendData = new byte[32];
        if (data.length > 32) {
            System.arraycopy(data, 0, sendData, 0, 32);
        } else {
            System.arraycopy(data, 0, sendData, 0, data.length);
        }
        return sendData;
    }
}
