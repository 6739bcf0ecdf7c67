/*
 * Downloads the body of a URL with a blocking HTTP GET and returns it as one string with line
 * breaks removed. The text accumulates in the public field jsonText, so a second call on the same
 * instance appends to the earlier result; the callers in JSonUtils create a new fetcher each time.
 * On an IOException the partial or empty text is returned instead of an error.
 */
package com.tordalia.sdk.wear.applicationlayer.weather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSonFetcher {
    public String jsonText = "";


    public String getJSONText(URL url) {
        BufferedReader reader = null;
        String data;
        InputStream inputStream = null;

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setReadTimeout(10000);
            // The connection attempt gives up after 15 s and each read after 10 s; either timeout
            // surfaces as an IOException and leaves jsonText as read so far.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            // Starts the query
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            // InputStreamReader decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));

            while ((data = reader.readLine()) != null) {
                jsonText += data;
            }

            Log.i(" nanna", jsonText);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The call sleeps one second after every fetch, success or failure. A call therefore
            // blocks for the network round trip plus that second, and on Android it must run off
            // the main thread.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(" nanna jsonText end = ", jsonText);
        return jsonText;
    }

}
