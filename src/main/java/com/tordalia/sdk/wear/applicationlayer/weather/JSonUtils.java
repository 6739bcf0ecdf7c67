/*
 * Turns JSON weather responses into the data holders that the packet classes consume. Each method
 * fetches the URL through a fresh JSonFetcher, parses it with org.json, and copies selected
 * fields. Any JSONException is printed, and the partly filled or empty holder is returned rather
 * than null. The hour and day parsers take a fixed number of list entries, eight and seven, which
 * exactly fill the 94-byte buffers of FutureHourWeatherPacket and FutureDayWeatherPacket.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import com.realsil.sdk.core.logger.ZLogger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSonUtils {


    public static WeatherCurrentData getWeatherCurrentData(URL url) {
        WeatherCurrentData currentData = new WeatherCurrentData();

        String jsonText = new JSonFetcher().getJSONText(url);

        ZLogger.d(true, "getWeatherCurrentData() jsonText = " + jsonText);

        // Only this method skips parsing when the fetch returned nothing; in the other two, new
        // JSONObject("") throws, and the exception is caught, leaving city and the list null.
        if (!"".equals(jsonText))
            try {

                JSONObject root = new JSONObject(jsonText);

                String cityName = root.getString("name");
                long time = root.getLong("dt");

                JSONArray weatherArray = root.getJSONArray("weather");
                // Only the first entry of the weather array is kept.
                int mainWeather = weatherArray.getJSONObject(0).getInt("id");

                JSONObject tempObject = root.getJSONObject("main");

                double temp = tempObject.getDouble("temp");

                // All setters run after every lookup has succeeded, so a missing key leaves every
                // field at its default (null city, zero numbers) rather than a half-filled object.
                currentData.setCity(cityName);
                currentData.setDateTime(time);
                currentData.setWeather(mainWeather);
                currentData.setTemp(temp);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return currentData;

    }

    public static WeatherFutureHourData getWeatherFutureHourData(URL url) {
        String jsonText = new JSonFetcher().getJSONText(url);
        WeatherFutureHourData futureHourData = new WeatherFutureHourData();

        List<WeatherFutureHourDetailedData> data = new ArrayList<WeatherFutureHourDetailedData>(8);

        try {

            JSONObject root = new JSONObject(jsonText);
            String cityName = root.getJSONObject("city").getString("name");

            JSONArray weatherArray = root.getJSONArray("list");

            futureHourData.setCity(cityName);

            // Exactly the first eight entries are read. With fewer, getJSONObject throws, and
            // because the list is stored only after the loop, futureHourData keeps its city but
            // has a null detail list.
            for (int i = 0; i < 8; i++) {
                WeatherFutureHourDetailedData futureHourDetailedData = new WeatherFutureHourDetailedData();
                JSONObject hourObject = weatherArray.getJSONObject(i);
                long time = hourObject.getLong("dt");

                int mainWeather = hourObject.getJSONArray("weather").getJSONObject(0).getInt("id");

                JSONObject tempObject = hourObject.getJSONObject("main");
                double temp = tempObject.getDouble("temp");

                futureHourDetailedData.setCurrentTime(time);
                futureHourDetailedData.setWeather(mainWeather);
                futureHourDetailedData.setTemp(temp);

                // add(i, …) appends, because i always equals the list's current size at this
                // point.
                data.add(i, futureHourDetailedData);
            } 
            
            ZLogger.d(true, "getWeatherFutureHourData() futureHourDetailedData length " + data.size());

            futureHourData.setWeatherFutureHourDetailedData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return futureHourData;
    }

    public static WeatherFutureDayData getWeatherFutureDayData(URL url) {
        String jsonText = new JSonFetcher().getJSONText(url);
        WeatherFutureDayData futureDayData = new WeatherFutureDayData();

        List<WeatherFutureDayDetailedData> data = new ArrayList<WeatherFutureDayDetailedData>(7);

        try {
            JSONObject root = new JSONObject(jsonText);

            String cityName = root.getJSONObject("city").getString("name");

            JSONArray weatherArray = root.getJSONArray("list");

            futureDayData.setCity(cityName);
            // Seven records of 8 bytes after the 38-byte header fill FutureDayWeatherPacket's
            // buffer; a shorter list throws, and the exception is caught, leaving the detail list
            // null.
            for (int i = 0; i < 7; i++) {
                WeatherFutureDayDetailedData futureDayDetail = new WeatherFutureDayDetailedData();
                JSONObject dayObject = weatherArray.getJSONObject(i);
                long time = dayObject.getLong("dt");

                int mainWeather = dayObject.getJSONArray("weather").getJSONObject(0).getInt("id");

                // Day entries nest the temperatures under "temp" as max and min, unlike hour
                // entries, which read "main".temp.
                JSONObject tempObject = dayObject.getJSONObject("temp");
                double tempMax = tempObject.getDouble("max");
                double tempMin = tempObject.getDouble("min");

                futureDayDetail.setCurrentTime(time);
                futureDayDetail.setWeather(mainWeather);
                futureDayDetail.setTempMax(tempMax);
                futureDayDetail.setTempMin(tempMin);

                data.add(i, futureDayDetail);
            }

            futureDayData.setWeatherFutureDayDetailedData(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return futureDayData;

    }
}
