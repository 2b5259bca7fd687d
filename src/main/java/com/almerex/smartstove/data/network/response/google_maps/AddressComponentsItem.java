/*
 * One part of a geocoded address: its long and short names, plus the types that tell which part it
 * is. The snake_case JSON names are mapped to camelCase fields through SerializedName.
 */
package com.almerex.smartstove.data.network.response.google_maps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressComponentsItem {

    @SerializedName("long_name")
    private String longName;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("types")
    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
