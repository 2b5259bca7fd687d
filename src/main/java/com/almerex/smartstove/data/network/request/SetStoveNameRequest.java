/*
 * Gson request body holding the new stove name under the key name.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class SetStoveNameRequest {

    @SerializedName("name")
    private String name;

    public SetStoveNameRequest(String name) {
        this.name = name;
    }
}
