/*
 * Holds the GATT UUIDs and key bytes shared by the BizBus classes: BizBusService looks up its
 * service and two data characteristics by these UUIDs, and BizBusClient and the packet classes use
 * the BizBusKey values.
 */
package com.tordalia.sdk.wear.bizbus;

import com.realsil.sdk.core.bluetooth.compat.BluetoothUuidCompat;

import java.util.UUID;

@SuppressWarnings("WeakerAccess")
public final class BizBusProfile {

    /**
     * Every UUID here is built from a 16-bit short value, from 0xFFF0 to 0xFFF4.
     */
    public static UUID BIZ_BUS_SERVICE = BluetoothUuidCompat.fromShortValue(0xFFF0);
    public static UUID BIZ_BUS_TX_DATA = BluetoothUuidCompat.fromShortValue(0xFFF1);
    public static UUID BIZ_BUS_RX_DATA = BluetoothUuidCompat.fromShortValue(0xFFF2);

    public static UUID T_HEADER_BUS_TX_DATA = BluetoothUuidCompat.fromShortValue(0xFFF3);
    public static UUID T_HEADER_BUS_RX_DATA = BluetoothUuidCompat.fromShortValue(0xFFF4);

    public static final byte CMD_T_HEADER_BUS_TX = 0x01;

    public static final class BizBusKey {

        /**
         * @see com.tordalia.sdk.wear.bizbus.BizBusCertificateActionCommand
         */
        public static final byte CERTIFICATE_ACTION = 0x01;

        /**
         * @see com.tordalia.sdk.wear.bizbus.BizBusCertificateDataCommand
         */
        public static final byte CERTIFICATE_DATA = 0x02;

        /**
         * @see com.tordalia.sdk.wear.bizbus.BizBusCertificateDataResponse
         */
        public static final byte CERTIFICATE_DATA_RESPONSE = 0x03;
    }

    public static final class THeaderKey {

    }
}
