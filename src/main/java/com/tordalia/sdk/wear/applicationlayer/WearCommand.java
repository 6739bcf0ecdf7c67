package com.tordalia.sdk.wear.applicationlayer;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import java.util.Locale;

public class WearCommand {
    public final byte key;
    public final byte command;
    public byte[] data;
    public boolean needAck = true;
    public boolean needResponse = false;
    /**
     * 2 is BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, an acknowledged GATT write.
     */
    public int writeType = 2;

    public WearCommand(byte key, byte command) {
        this.key = key;
        this.command = command;
    }

    public WearCommand(byte key, byte command, boolean needAck, boolean needResponse) {
        this.key = key;
        this.command = command;
        this.needAck = needAck;
        this.needResponse = needResponse;
    }

    public WearCommand(byte key, byte command, byte[] data) {
        this.key = key;
        this.command = command;
        this.data = data;
    }

    /**
     * A fixed 0x0F/0x07 command, sent as a write without response, with no ack or response
     * awaited.
     */
    public WearCommand() {
        this.key = 0x0F;
        this.command = 0x07;
        this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        this.needAck = false;
        this.needResponse = false;
    }

    public static WearCommand build(byte key, byte command, byte[] data) {
        return new WearCommand(key, command, data);
    }

    /**
     * Goes through getData() so that a subclass overriding it is measured and encoded the same
     * way.
     */
    public final int getDataLength() {
        byte[] data = getData();
        return data != null ? data.length : 0;
    }

    public byte[] getData() {
        return data;
    }


    public boolean isNeedAck() {
        return needAck;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public int getWriteType() {
        return writeType;
    }

    /**
     * Frame: key, a 0x00 byte, command, 2-byte big-endian data length, then the data. For example,
     * 300 bytes gives length bytes 0x01 0x2C. Lengths above 65535 lose their high bits.
     */
    public byte[] encode() {
        int len = getDataLength();
        byte[] data = getData();
        byte[] output = new byte[5 + len];
        output[0] = key;
        output[1] = (byte) 0x00;
        output[2] = command;
        output[3] = (byte) ((len >> 8) & 0xFF);
        output[4] = (byte) (len & 0xFF);
        if (len > 0) {
            System.arraycopy(data, 0, output, 5, len);
        }
        return output;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("WearCommand{");
        stringBuffer.append(String.format(Locale.US, "\n\topcode=%02X" +
                        ",key=%02X, ack=%b, response=%b",
                key,
                command,
                needAck,
                needResponse));
        stringBuffer.append("\n}");
        return stringBuffer.toString();
    }

}
