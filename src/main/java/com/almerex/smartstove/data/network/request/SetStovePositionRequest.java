/*
 * Gson request body holding a stove's address fields and coordinates.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class SetStovePositionRequest {

    @SerializedName("country")
    private String country;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("locality")
    private String locality;
    @SerializedName("longitude")
    private double longitude;

    /**
     * The parameters come in the order country, zipCode, locality, latitude, longitude, unlike the
     * fields. The two doubles are primitive, so they are always serialized.
     */
    public SetStovePositionRequest(String country, String zipCode, String locality, double latitude, double longitude) {
        this.country = country;
        this.zipCode = zipCode;
        this.latitude = latitude;
        this.locality = locality;
        this.longitude = longitude;
    }
}
