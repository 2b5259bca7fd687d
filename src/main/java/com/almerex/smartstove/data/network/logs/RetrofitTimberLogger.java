/*
 * Passes OkHttp logging lines to Timber at verbose level, through one lazily created shared
 * instance.
 */
package com.almerex.smartstove.data.network.logs;

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

public class RetrofitTimberLogger implements HttpLoggingInterceptor.Logger {
    public static final String TAG = "RetrofitTimberLogger";

    private static RetrofitTimberLogger instance;

    public static RetrofitTimberLogger getInstance() {
        if (instance == null) {
            instance = new RetrofitTimberLogger();
        }
        return instance;
    }

    /**
     * Timber.tag applies only to the next log call, so each line is tagged Retrofit rather than
     * with TAG.
     */
    @Override
    public void log(String message) {
        Timber.tag("Retrofit");
        Timber.v(message);
    }
}
