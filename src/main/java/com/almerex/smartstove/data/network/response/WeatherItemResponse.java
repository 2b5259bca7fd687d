/*
 * One entry of the weather list, reduced to its numeric condition id.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class WeatherItemResponse {

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
