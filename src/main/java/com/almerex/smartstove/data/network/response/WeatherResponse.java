/*
 * Current weather reply, mapped to the list of conditions and the main block; Gson drops every
 * other field. Either getter returns null when the reply lacks that part.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherResponse {

    @SerializedName("weather")
    private List<WeatherItemResponse> weather;
    @SerializedName("main")
    private WeatherMainResponse main;

    public List<WeatherItemResponse> getWeather() {
        return weather;
    }

    public WeatherMainResponse getMain() {
        return main;
    }
}
