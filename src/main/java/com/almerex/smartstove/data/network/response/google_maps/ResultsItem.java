/*
 * One geocoding result: the address split into components, plus its geometry. A point is reached
 * by going from here to getGeometry and then to getLocation.
 */
package com.almerex.smartstove.data.network.response.google_maps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultsItem {

    @SerializedName("address_components")
    private List<AddressComponentsItem> addressComponents;
    @SerializedName("geometry")
    private Geometry geometry;

    public List<AddressComponentsItem> getAddressComponents() {
        return addressComponents;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
