/*
 * Describes one outgoing command by opcode, key and optional data, plus its GATT write type and
 * whether an ack or response is expected. encode builds a frame laid out as
 * ApplicationLayerPacket.decode reads it: opcode, a version byte of 0, then one key record with a
 * full 16-bit length. Subclasses can override getData to supply the payload, since getDataLength
 * and encode both read through it.
 */
package com.tordalia.sdk.wear.applicationlayer;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.applicationlayer.ai.AiCommand;

import java.util.Locale;

public class WearCommand {
    public final byte opcode;
    public final byte key;
    public byte[] data;
    /**
     * Defaults are ack expected, no response and the default write type. Only the four-argument
     * and no-argument constructors change the ack and response flags.
     */
    public boolean needAck = true;
    public boolean needResponse = false;
    public int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;

    public WearCommand(byte opcode, byte key) {
        this.opcode = opcode;
        this.key = key;
    }

    public WearCommand(byte opcode, byte key, boolean needAck, boolean needResponse) {
        this.opcode = opcode;
        this.key = key;
        this.needAck = needAck;
        this.needResponse = needResponse;
    }

    public WearCommand(byte opcode, byte key, byte[] data) {
        this.opcode = opcode;
        this.key = key;
        this.data = data;
    }

    /**
     * A fixed AI voice content command, sent as a write without response, with no ack or
     * response awaited.
     */
    public WearCommand() {
        this.opcode = WearProfile.CMD_AI;
        this.key = AiCommand.Key.CHAT_RESPONSE_VOICE_DATA_CONTENT;
        this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        this.needAck = false;
        this.needResponse = false;
    }

    /**
     * Goes through the data constructor, so the ack, response and write-type defaults stay in
     * place.
     */
    public static WearCommand build(byte opcode, byte key, byte[] data) {
        return new WearCommand(opcode, key, data);
    }

    /**
     * Final and read through getData, so an overriding payload sets the frame size; a null payload
     * counts as 0.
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
     * Frame: opcode, a 0x00 byte, key, 2-byte big-endian data length, then the data. For example,
     * 300 bytes gives length bytes 0x01 0x2C. Lengths above 65535 lose their high bits.
     */
    public byte[] encode() {
        int len = getDataLength();
        byte[] data = getData();
        // Five header bytes plus data, so an empty payload gives a 5-byte frame ending in 0x00
        // 0x00.
        byte[] output = new byte[5 + len];
        output[0] = opcode;
        output[1] = (byte) 0x00;
        output[2] = key;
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
                opcode,
                key,
                needAck,
                needResponse));
        stringBuffer.append("\n}");
        return stringBuffer.toString();
    }

}
