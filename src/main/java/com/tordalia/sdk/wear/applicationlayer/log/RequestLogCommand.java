/*
 * Log request command whose payload is a single byte: the key given at construction.
 */
package com.tordalia.sdk.wear.applicationlayer.log;

public final class RequestLogCommand extends LogCommand {

    public final byte key2;

    public RequestLogCommand(byte key2) {
        super(LogCommand.Key.REQ, true, false);
        this.key2 = key2;
    }

    @Override
    public final byte[] getData() {
        byte[] data = new byte[1];
        data[0] = key2;
        return data;
    }
}
