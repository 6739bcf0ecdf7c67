/*
 * Serializes one current-weather reading into the 40-byte payload of a weather-data command with
 * key CURRENT_DATA_RSP. The constructor stores the values, and getData packs them in a fixed
 * layout. Byte 0 holds the low byte of code, and bytes 1–32 hold the city name as UTF-8, cut or
 * zero-padded to 32 bytes. Bytes 33–36 hold the low 32 bits of dateTime big-endian, bytes 37–38
 * hold weatherId as a 16-bit big-endian value, and byte 39 holds the temperature.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import android.util.Log;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.io.UnsupportedEncodingException;

public final class CurrentWeatherPacket extends WearCommand {
    public final String cityName;
    public final int code;
    public final long dateTime;
    public final int weatherId;
    public final double temperature;

    public CurrentWeatherPacket(int code, String city, long dateTime, int weather, double temp) {
        super(WearProfile.CMD_WEATHER_DATA, WeatherCommand.Key.CURRENT_DATA_RSP, false, false);
        this.code = code;

        cityName = city;
        this.dateTime = dateTime;
        weatherId = weather;
        temperature = temp;
    }

    @Override
    public byte[] getData() {
        byte[] packet = new byte[40];

        int i;
        packet[0] = (byte) (this.code & 0xff);

        for (i = 0; i < 32;) {
            byte[] city = new byte[32];

            try {
                // A null cityName throws NullPointerException here, which the catch below does not
                // handle.
                byte[] b = cityName.getBytes("UTF-8");

                Log.d("nana", DataConverter.bytes2Hex(b));

                System.arraycopy(b, 0, city, 0, Math.min(b.length, city.length));

                Log.d("nana", DataConverter.bytes2Hex(city));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Java evaluates the index i + 1 before city[i++] increments i, so each pass copies
            // city[i] into packet[i + 1]; for example, i = 0 writes packet[1].
            packet[i + 1] = (byte) (city[i++] & 0xff);
        }

        packet[33] = (byte) ((dateTime >> 24) & 0xff);
        packet[34] = (byte) ((dateTime >> 16) & 0xff);
        packet[35] = (byte) ((dateTime >> 8) & 0xff);
        packet[36] = (byte) (dateTime & 0xff);

        packet[37] = (byte) ((weatherId >> 8) & 0xff);
        packet[38] = (byte) (weatherId & 0xff);

        // The cast truncates toward zero and keeps the low byte in two's complement, so 21.8 is
        // sent as 0x15 and -3.7 as 0xFD; no unit conversion is done here.
        packet[39] = (byte) ((int) temperature & 0xff);

        return packet;
    }
}
