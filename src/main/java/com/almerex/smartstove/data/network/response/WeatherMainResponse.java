/*
 * Main weather block, read only for temp. Its unit follows the units query of the weather call.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class WeatherMainResponse {

    @SerializedName("temp")
    private double temp;

    public double getTemp() {
        return temp;
    }
}
