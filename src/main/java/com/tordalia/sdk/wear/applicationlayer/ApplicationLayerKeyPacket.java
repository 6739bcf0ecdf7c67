/*
 * Parses and holds one key record of the wearable protocol: a key byte, a two-byte length and that
 * many data bytes. A record is filled either by the two-argument constructor or by parseData from
 * a received buffer. getPacketDataLength reports how many buffer bytes one record used, so a
 * caller can step to the next record.
 */
package com.tordalia.sdk.wear.applicationlayer;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DataConverter;

import java.util.Locale;

public class ApplicationLayerKeyPacket {
    public byte key;
    public int keyDataLength;
    public byte[] keyData;

    public ApplicationLayerKeyPacket() {
    }

    public ApplicationLayerKeyPacket(byte key, byte[] keyData) {
        this.key = key;
        this.keyData = keyData;
        if (keyData == null) {
            keyDataLength = 0;
        } else {
            keyDataLength = keyData.length;
        }
    }

    /**
     * Returns false without copying data when the buffer is shorter than the 3-byte header or than
     * header plus the stated length. In that second case key and keyDataLength are already
     * overwritten.
     */
    public boolean parseData(int flag, byte[] value) {
        if (value == null || value.length < 3) { //key 1byte, length 2byte
            ZLogger.w("invalid key packet");
            return false;
        }
        key = value[0];
        // With flag 0, only the low bit of the high length byte counts, giving at most 511.
        // Otherwise both bytes form a 16-bit length, so bytes 0x03 0x10 give 0x110 (272) with flag
        // 0 and 0x310 (784) otherwise.
        if (flag == 0) {
            keyDataLength = ((value[1] << 8) & 0x0100) | (value[2] & 0x00ff);
        } else {
            keyDataLength = ((value[1] << 8) & 0xff00) | (value[2] & 0x00ff);
        }

        if (value.length < 3 + keyDataLength) {
            ZLogger.w(String.format(Locale.US, "invalid key data length:%02X, 0x%04X(%d)",
                    flag,
                    keyDataLength,
                    keyDataLength));
            return false;
        }
        keyData = new byte[keyDataLength];

        if (keyDataLength > 0) {
            System.arraycopy(value, 3, keyData, 0,
                    keyDataLength);
        }
        return true;
    }

    public byte getKey() {
        return key;
    }

    public int getKeyDataLength() {
        return keyDataLength;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    /**
     * Header plus data, so a caller parsing a run of records advances by exactly this much.
     */
    public int getPacketDataLength() {
        return 3 + keyDataLength;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("ApplicationLayerKeyPacket {");
        stringBuffer.append(String.format("\n\tkey=%02X", key));
        stringBuffer.append(String.format(Locale.US,
                "\n\tpayload=0x%04X(%d) %s",
                keyDataLength,
                keyDataLength,
                DataConverter.bytes2Hex(keyData)));
        stringBuffer.append("\n}");
        return stringBuffer.toString();
    }
}
