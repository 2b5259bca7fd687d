/*
 * A latitude and longitude pair read from the lat and lng JSON fields. Absent values read as 0.0.
 */
package com.almerex.smartstove.data.network.response.google_maps;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
