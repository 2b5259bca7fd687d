/*
 * Gson request body holding a minimum and a maximum threshold. The boxed Double fields let either
 * be null, and Gson's default settings leave a null out of the JSON.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class SetThresholdsRequest {

    @SerializedName("minThreshold")
    private Double minThreshold;
    @SerializedName("maxThreshold")
    private Double maxThreshold;

    public SetThresholdsRequest(Double minThreshold, Double maxThreshold) {
        this.minThreshold = minThreshold;
        this.maxThreshold = maxThreshold;
    }
}
