/*
 * Splits a received frame into an opcode, a 4-bit version and a list of key records, and builds a
 * two-byte header for sending. decode reads the header, then hands the unread tail to
 * ApplicationLayerKeyPacket.parseData. It advances by each record's size until the bytes run out
 * or a record fails. The flag given to decode goes unchanged to every record and chooses how its
 * length is read.
 */
package com.tordalia.sdk.wear.applicationlayer;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

public final class ApplicationLayerPacket {
    public final byte opcode;
    public int version = 0;
    public ArrayList<ApplicationLayerKeyPacket> keyPackets = new ArrayList<>();

    public ApplicationLayerPacket(byte opcode, int version,
                                  ArrayList<ApplicationLayerKeyPacket> packets) {
        this.opcode = opcode;
        this.version = version;
        this.keyPackets = packets;
    }

    public ApplicationLayerPacket(byte opcode, int version) {
        this.opcode = opcode;
        this.version = version;
    }

    /**
     * Returns null for fewer than two bytes. A record that fails to parse ends the loop but keeps
     * those already parsed, so the result can hold fewer records than the frame.
     */
    public static ApplicationLayerPacket decode(int flag, byte[] value) {
        if (value == null || value.length < 2) {
            return null;
        }
        byte opcode = value[0];
        // The version is the high nibble of the second byte and the low nibble is ignored, so 0x35
        // gives 3.
        int version = (value[1] >> 4) & 0x0f;
        ArrayList<ApplicationLayerKeyPacket> keyPackets = new ArrayList<>();
        int len = value.length - 2;
        ApplicationLayerKeyPacket keyPacket;
        while (len > 0) {
            // Each pass copies the unread tail starting at value.length - len, because parseData
            // always reads its record from index 0.
            byte[] payload = new byte[len];
            System.arraycopy(value, value.length - len, payload, 0, len);
            keyPacket = new ApplicationLayerKeyPacket();
            if (keyPacket.parseData(flag, payload)) {
                keyPackets.add(keyPacket);
                len = len - keyPacket.getPacketDataLength();
            } else {
                break;
            }
        }
        ApplicationLayerPacket packet = new ApplicationLayerPacket(opcode, version);
        packet.setKeyPackets(keyPackets);
        return packet;
    }

    public byte getOpcode() {
        return opcode;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Returns null in this class, so encode yields just the two header bytes and writes no key
     * records.
     */
    public byte[] getParams() {
        return null;
    }

    public void setKeyPackets(ArrayList<ApplicationLayerKeyPacket> keyPackets) {
        this.keyPackets = keyPackets;
    }

    public ArrayList<ApplicationLayerKeyPacket> getKeyPackets() {
        return keyPackets;
    }

    /**
     * encode packet
     */
    public byte[] encode() {
        int len = 0;
        byte[] params = getParams();
        if (params != null) {
            len = params.length;
        }
        byte[] output = new byte[2 + len];
        output[0] = getOpcode();
        // Version 3 becomes 0x30, and values above 15 lose their high bits after the mask.
        output[1] = (byte) ((getVersion() << 4) & 0xFF);
        if (len > 0) {
            System.arraycopy(params, 0, output, 2, len);
        }
        return output;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("ApplicationLayerPacket {");
        stringBuffer.append(String.format(Locale.US,
                "\n\topcode=%02X, version=%d", opcode, version));
        if (keyPackets != null) {
            for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                stringBuffer.append("\n\t" + keyPacket.toString());
            }
        }
        stringBuffer.append("\n}");
        return stringBuffer.toString();
    }
}
