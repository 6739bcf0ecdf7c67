/*
 * Declares a weather client that inherits all its behaviour from WearClient and adds none.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import com.tordalia.sdk.wear.applicationlayer.WearClient;

public class WeatherClient extends WearClient {
}
