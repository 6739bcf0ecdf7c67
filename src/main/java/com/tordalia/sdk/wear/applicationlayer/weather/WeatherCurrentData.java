/*
 * Holds one current reading as getWeatherCurrentData parses it: the city name, the first weather
 * id, the main temperature and the "dt" time. The fields are public, so the accessors are
 * optional.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

public class WeatherCurrentData {

    public String city;
    public int weather;
    public double temp;
    public long dateTime;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returns a boxed Long through autoboxing of the primitive field, so the result is never null.
     */
    public Long getDateTime() {
        return dateTime;
    }

    public String toString() {
        return "city: " + city + ", mainWeather: " + weather + ", temp: " + temp + ", dateTime: " + dateTime;
    }
}
