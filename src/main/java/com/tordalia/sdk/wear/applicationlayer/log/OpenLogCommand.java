/*
 * Log-open command that sends the caller's array as its payload without copying it.
 */
package com.tordalia.sdk.wear.applicationlayer.log;

public final class OpenLogCommand extends LogCommand {

    public final byte[] data2;

    public OpenLogCommand(byte[] data2) {
        super(LogCommand.Key.FUNC_OPEN, true, false);
        this.data2 = data2;
    }

    @Override
    public final byte[] getData() {
        return data2;
    }
}
