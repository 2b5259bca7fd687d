/*
 * Geometry of a geocoding result, kept only for its location point.
 */
package com.almerex.smartstove.data.network.response.google_maps;

import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    private Location location;

    public Location getLocation() {
        return location;
    }
}
