/*
 * Retrofit call for the current weather at a point. The key, coordinates and units all go as query
 * parameters, and a null Float or units leaves that parameter out.
 */
package com.almerex.smartstove.data.network.service;

import com.almerex.smartstove.data.network.response.WeatherResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OpenWeatherAPIService {

    @GET("data/2.5/weather")
    Call<WeatherResponse> getWeather(@Query("appid") String appId, @Query("lat") Float latitude, @Query("lon") Float longitude, @Query("units") String units);
}
