/*
 * Wraps a BizBus certificate data packet whose whole key data is the payload, with no parsing;
 * fromKeyPacket copies the key and key data from a generic packet.
 */
package com.tordalia.sdk.wear.bizbus;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;

import java.util.Locale;

public final class BizBusCertificateDataCommand extends ApplicationLayerKeyPacket {

    public BizBusCertificateDataCommand(byte key, byte[] keyData) {
        super(key, keyData);
    }

    public static BizBusCertificateDataCommand fromKeyPacket(ApplicationLayerKeyPacket packet) {
        return new BizBusCertificateDataCommand(packet.getKey(), packet.getKeyData());
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("BizBusCertificateActionCommand {");
        // Prints the key data length in decimal, then its bytes in hex, e.g. three bytes give
        // payload=(3) followed by their hex.
        builder.append(String.format(Locale.US, "\n\tpayload=(%d) %s", getKeyDataLength(), DataConverter.bytes2Hex(getKeyData())));
        builder.append("\n}");
        return builder.toString();
    }
}
