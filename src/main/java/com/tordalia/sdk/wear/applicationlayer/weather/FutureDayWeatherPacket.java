/*
 * Builds the 94-byte payload for FUTURE_DAY_DATA_RSP: a 38-byte header followed by one 8-byte
 * record per day in dayDetails. The header matches CurrentWeatherPacket for code, city and
 * dateTime, but sends weatherId as a single byte at offset 37. Each record carries a 32-bit time
 * rebased on baseTime, a 16-bit weather id, and the daily maximum and minimum in whole degrees
 * Celsius. Since 38 + 7 × 8 = 94, the buffer fits exactly the seven days that
 * JSonUtils.getWeatherFutureDayData collects; an eighth entry would throw
 * ArrayIndexOutOfBoundsException.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import android.util.Log;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

public final class FutureDayWeatherPacket extends WearCommand {
    public final String cityName;
    public final int code;
    public final long dateTime;
    public final int weatherId;
    public final List<WeatherFutureDayDetailedData> dayDetails;

    // 2000-01-01 (local time) in seconds; day times are sent relative to it
    public final long baseTime = new Date (2000 - 1900, 0, 1).getTime() / 1000L;

    public FutureDayWeatherPacket(int code, String city, long dateTime, int weather, List<WeatherFutureDayDetailedData> daydetaildata) {
        super(WearProfile.CMD_WEATHER_DATA, WeatherCommand.Key.FUTURE_DAY_DATA_RSP, false, false);
        this.code = code;
        cityName = city;
        this.dateTime = dateTime;
        weatherId = weather;
        this.dayDetails = daydetaildata;
    }

    @Override
    public byte[] getData() {
        byte[] packet = new byte[94];
        int i = 0;

        packet[0] = (byte) (this.code & 0xff);

        for (i = 0; i < 32;) {
            byte[] city = new byte[32];

            try {
                byte[] b = cityName.getBytes("UTF-8");

                Log.d("nana", DataConverter.bytes2Hex(b));

                System.arraycopy(b, 0, city, 0, Math.min(b.length, city.length));

                Log.d("nana", DataConverter.bytes2Hex(city));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The index order is the same as in CurrentWeatherPacket: each pass copies city[i]
            // into packet[i + 1], and no mask is needed because a byte is copied to a byte.
            packet[i + 1] = city[i++];
        }

        // The header time is written as given, without subtracting baseTime as the per-day times
        // are.
        packet[33] = (byte) ((dateTime >> 24) & 0xff);
        packet[34] = (byte) ((dateTime >> 16) & 0xff);
        packet[35] = (byte) ((dateTime >> 8) & 0xff);
        packet[36] = (byte) (dateTime & 0xff);

        // Only the low byte of weatherId fits here, so an id of 500 (0x01F4) is sent as 0xF4.
        packet[37] = (byte) (weatherId & 0xff);

        for (i = 0; i < dayDetails.size(); i++) {

            long currentTime = dayDetails.get(i).getCurrentTime() - baseTime;
            int weather = dayDetails.get(i).getWeather();
            // Kelvin to Celsius
            double tempMax = dayDetails.get(i).getTempMax() - 273.15;
            double tempMin = dayDetails.get(i).getTempMin() - 273.15;

            // Record i starts at offset 38 + 8i; for example, the third day (i = 2) fills bytes
            // 54–61.
            packet[38 + (i * 8)] = (byte) ((currentTime >> 24) & 0xff);
            packet[38 + (i * 8) + 1] = (byte) ((currentTime >> 16) & 0xff);
            packet[38 + (i * 8) + 2] = (byte) ((currentTime >> 8) & 0xff);
            packet[38 + (i * 8) + 3] = (byte) (currentTime & 0xff);

            packet[38 + (i * 8) + 4] = (byte) ((weather >> 8) & 0xff);
            packet[38 + (i * 8) + 5] = (byte) (weather & 0xff);

            // Each value is truncated toward zero before masking. 290.65 K becomes 17.5 and is
            // sent as 17, and 270.0 K becomes -3.15 and is sent as 0xFD.
            packet[38 + (i * 8) + 6] = (byte) ((int) tempMax & 0xff);
            packet[38 + (i * 8) + 7] = (byte) ((int) tempMin & 0xff);
        }

        return packet;
    }
}
