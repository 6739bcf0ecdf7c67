/*
 * Groups the weather command keys and provides constructors that fix the command id to
 * WearProfile.CMD_WEATHER_DATA. Each constructor passes the key, and any payload or
 * acknowledgement flags, through to WearCommand.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public class WeatherCommand extends WearCommand {
    public static final class Key {
        public static final byte DATA_REQ = 0x01;
        /**
         * CurrentWeatherPacket, FutureHourWeatherPacket and FutureDayWeatherPacket pass these
         * three response keys to their superclass.
         */
        public static final byte CURRENT_DATA_RSP = 0x02;
        public static final byte FUTURE_HOUR_DATA_RSP = 0x03;
        public static final byte FUTURE_DAY_DATA_RSP = 0x04;

    }

    public WeatherCommand(byte key) {
        super(WearProfile.CMD_WEATHER_DATA, key);
    }

    public WeatherCommand(byte key, byte[] data) {
        super(WearProfile.CMD_WEATHER_DATA, key, data);
    }

    public WeatherCommand(byte key, boolean hasAckRequest, boolean hasResponse) {
        super(WearProfile.CMD_WEATHER_DATA, key, hasAckRequest, hasResponse);
    }
}
