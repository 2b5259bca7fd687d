/*
 * Retrofit interface for reverse geocoding. The coordinates go as one latlng query string, and the
 * reply is parsed into GeocodeResponse.
 */
package com.almerex.smartstove.data.network.service;

import com.almerex.smartstove.data.network.response.google_maps.GeocodeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleMapsJavascriptService {

    @GET("maps/api/geocode/json")
    Call<GeocodeResponse> geocode(@Query("latlng") String latlng);
}
