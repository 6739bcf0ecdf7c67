/*
 * Builds the 94-byte payload for FUTURE_HOUR_DATA_RSP: the same 38-byte header as
 * FutureDayWeatherPacket, then one 7-byte record per entry in hourDetails. Each record holds a
 * 32-bit time rebased on baseTime, a 16-bit weather id, and one temperature converted from Kelvin
 * to whole degrees Celsius. getData writes each record's time and id through the public fields
 * currentTime and weather, so calling it changes the object's visible state. Since 38 + 8 × 7 =
 * 94, the buffer fits exactly the eight hours JSonUtils collects; a ninth entry throws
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

public final class FutureHourWeatherPacket extends WearCommand {
    public final String cityName;
    public final int code;
    public final long dateTime;
    public final int weatherId;
    /**
     * Scratch fields overwritten by getData. Afterwards they hold the values of the last hour
     * record.
     */
    public long currentTime;
    public int weather;
    // 2000-01-01 (local time) in seconds; hour times are sent relative to it
    public final long baseTime = new Date (2000 - 1900, 0, 1).getTime() / 1000L;
    public final List<WeatherFutureHourDetailedData> hourDetails;

    public FutureHourWeatherPacket(int code, String city, long dateTime, int weather, List<WeatherFutureHourDetailedData> hourdetaildata) {
        super(WearProfile.CMD_WEATHER_DATA, WeatherCommand.Key.FUTURE_HOUR_DATA_RSP, false, false);
        this.code = code;
        cityName = city;
        this.dateTime = dateTime;
        // The parameter weather shadows the field of the same name, so the id goes to weatherId,
        // and the field weather stays 0 until getData runs.
        weatherId = weather;
        hourDetails = hourdetaildata;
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

            packet[i + 1] = city[i++];
        }

        packet[33] = (byte) ((dateTime >> 24) & 0xff);
        packet[34] = (byte) ((dateTime >> 16) & 0xff);
        packet[35] = (byte) ((dateTime >> 8) & 0xff);
        packet[36] = (byte) (dateTime & 0xff);

        packet[37] = (byte) (weatherId & 0xff);

        for (i = 0; i < hourDetails.size(); i++) {

            // These assignments go to the shared fields, so two getData calls running at once on
            // one instance overwrite each other's values.
            currentTime = hourDetails.get(i).getCurrentTime() - baseTime;
            weather = hourDetails.get(i).getWeather();

            // Kelvin to Celsius
            double temp = hourDetails.get(i).getTemp() - 273.15;

            // Record i starts at offset 38 + 7i; the last hour (i = 7) fills bytes 87–93, the
            // final bytes of the buffer.
            packet[38 + (i * 7)] = (byte) ((currentTime >> 24) & 0xff);
            packet[38 + (i * 7) + 1] = (byte) ((currentTime >> 16) & 0xff);
            packet[38 + (i * 7) + 2] = (byte) ((currentTime >> 8) & 0xff);
            packet[38 + (i * 7) + 3] = (byte) (currentTime & 0xff);

            packet[38 + (i * 7) + 4] = (byte) ((weather >> 8) & 0xff);
            packet[38 + (i * 7) + 5] = (byte) (weather & 0xff);

            // For example, 295.15 K becomes 22.0 and is sent as 0x16, and -0.5 °C truncates to 0.
            packet[38 + (i * 7) + 6] = (byte) ((int) temp & 0xff);
        }

        return packet;
    }
}
