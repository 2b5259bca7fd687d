/*
 * Lazily builds one Retrofit client for the weather endpoint named in resources, with logging and
 * 20-second timeouts, and exposes a single asynchronous weather lookup by coordinates. Callers get
 * the shared instance from getInstance and pass a raw Retrofit callback, so results are not
 * wrapped in the callback types used by the stove backend.
 */
package com.almerex.smartstove.data.network;

import android.content.Context;

import com.almerex.smartstove.data.R;
import com.almerex.smartstove.data.network.logs.RetrofitTimberLogger;
import com.almerex.smartstove.data.network.response.WeatherResponse;
import com.almerex.smartstove.data.network.service.OpenWeatherAPIService;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OpenWeatherAPIManager {


    private final OpenWeatherAPIService mService;

    private static OpenWeatherAPIManager mOpenWeatherAPIManager;

    private OpenWeatherAPIManager(Context context) {

        String weatherApiEndpoint = context.getResources().getString(R.string.weatherApiEndpoint);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(RetrofitTimberLogger.getInstance());
        Gson gson = GsonBuilderFactory.getGson();

        OkHttpClient housesHttpClientLogged = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        Retrofit housesRetrofitLogged = new Retrofit.Builder()
                .baseUrl(weatherApiEndpoint)
                .client(housesHttpClientLogged)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        mService = housesRetrofitLogged.create(OpenWeatherAPIService.class);
    }

    public static OpenWeatherAPIManager getInstance(Context context) {

        if (mOpenWeatherAPIManager == null) {
            // Only the application context reaches the constructor, which reads the endpoint
            // string from it once and keeps no reference to it.
            mOpenWeatherAPIManager = new OpenWeatherAPIManager(context.getApplicationContext());
        }

        return mOpenWeatherAPIManager;
    }

    public void getWeather(String appId, Float latitude, Float longitude, final Callback<WeatherResponse> callback) {

        // The units argument is fixed to metric; the key and coordinates are passed through
        // unchanged, and the callback runs when Retrofit completes the call.
        mService.getWeather(appId, latitude, longitude, "metric").enqueue(callback);
    }
}
