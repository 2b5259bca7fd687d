/*
 * Lazily builds one default Gson and shares it. The synchronized getter keeps concurrent first
 * calls from creating two instances.
 */
package com.almerex.smartstove.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonBuilderFactory {

    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }
}
