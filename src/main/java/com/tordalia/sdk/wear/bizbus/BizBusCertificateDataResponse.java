/*
 * Builds the certificate data response packet sent to the device, fixing the key to
 * CERTIFICATE_DATA_RESPONSE (0x03) so callers supply only the payload bytes.
 */
package com.tordalia.sdk.wear.bizbus;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;
import com.tordalia.sdk.wear.bizbus.BizBusProfile.BizBusKey;

import java.util.Locale;

public final class BizBusCertificateDataResponse extends ApplicationLayerKeyPacket {

    public BizBusCertificateDataResponse(byte[] keyData) {
        super(BizBusKey.CERTIFICATE_DATA_RESPONSE, keyData);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("BizBusCertificateDataResponse {");
        // Locale.US keeps the length digits ASCII whatever the device locale is.
        builder.append(String.format(Locale.US, "\n\tpayload=(%d) %s", getKeyDataLength(),
                DataConverter.bytes2Hex(getKeyData())));
        builder.append("\n}");
        return builder.toString();
    }
}
