/*
 * Stores one day's forecast: its "dt" time, first weather id, and the maximum and minimum
 * temperatures as parsed. FutureDayWeatherPacket subtracts baseTime from the time and treats both
 * temperatures as Kelvin, subtracting 273.15. toString leaves out the time.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

public class WeatherFutureDayDetailedData {


    public long currentTime;
    public int weather;
    public double tempMax;
    public double tempMin;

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

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public double getTempMin() {
        return tempMin;
    }

    public String toString() {
        return " mainWeather: " + weather + ", tempMax: " + tempMax + ", tempMin: " + tempMin;
    }
}
