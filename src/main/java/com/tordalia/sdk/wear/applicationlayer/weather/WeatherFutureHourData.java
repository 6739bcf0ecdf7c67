/*
 * Pairs a city name with the eight hourly records collected by getWeatherFutureHourData, or with a
 * null list when parsing failed first. toString starts with a comma and shows only the city.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import java.util.List;

public class WeatherFutureHourData {

    public String city;

    public List<WeatherFutureHourDetailedData> detailedData;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<WeatherFutureHourDetailedData> getWeatherFutureHourDetailedData() {
        return detailedData;
    }

    public void setWeatherFutureHourDetailedData(List<WeatherFutureHourDetailedData> detailedData) {
        this.detailedData = detailedData;
    }

    public String toString() {
        String str = ", " + "city: " + city;
        return str;
    }
}
