/*
 * Pairs a city name with the per-day records from getWeatherFutureDayData. detailedData stays null
 * when parsing fails before the list is stored, and toString reports only the city.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import java.util.List;

public class WeatherFutureDayData {

    public String city;

    public List<WeatherFutureDayDetailedData> detailedData;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<WeatherFutureDayDetailedData> getWeatherFutureDayDetailedData() {
        return detailedData;
    }

    public void setWeatherFutureDayDetailedData(List<WeatherFutureDayDetailedData> detailedData) {
        this.detailedData = detailedData;
    }

    public String toString() {
        String str = "city: " + city;
        return str;
    }
}
