package com.tordalia.sdk.wear.applicationlayer.weather;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;

/**
 * Every constructor passes 11 as the first WearCommand argument, the same value the three weather
 * packet classes use.
 */
public class WeatherCommand extends WearCommand {
    public static final class Key {
        /**
         * The request key. The three RSP keys are the ones the packet classes send.
         */
        public static final byte DATA_REQ = 0x01;
        public static final byte CURRENT_DATA_RSP = 0x02;
        public static final byte FUTURE_HOUR_DATA_RSP = 0x03;
        public static final byte FUTURE_DAY_DATA_RSP = 0x04;

    }

    public WeatherCommand(byte key) {
        super((byte) 11, key);
    }

    public WeatherCommand(byte key, byte[] data) {
        super((byte) 11, key, data);
    }

    public WeatherCommand(byte key, boolean hasAckRequest, boolean hasResponse) {
        super((byte) 11, key, hasAckRequest, hasResponse);
    }
}
