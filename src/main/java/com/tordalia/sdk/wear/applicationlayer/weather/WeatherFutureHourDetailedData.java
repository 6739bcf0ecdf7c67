/*
 * Stores one hourly forecast: its "dt" time, first weather id and temperature as parsed, which
 * FutureHourWeatherPacket rebases on baseTime and converts from Kelvin. toString joins the three
 * values with no separators, for example "currentTime: 5mainWeather: 800temp: 290.0".
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

public class WeatherFutureHourDetailedData {

    public long currentTime;
    public int weather;
    public double temp;

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public double getTemp() {
        return temp;
    }

    public String toString() {
        return "currentTime: " + currentTime + "mainWeather: " + weather + "temp: " + temp;
    }
}
