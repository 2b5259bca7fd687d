/*
 * Geocoding reply, reduced to its result list. getResults returns null when the JSON has no
 * results field.
 */
package com.almerex.smartstove.data.network.response.google_maps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {

    @SerializedName("results")
    private List<ResultsItem> results;

    public List<ResultsItem> getResults() {
        return results;
    }
}
