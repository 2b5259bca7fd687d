/*
 * Reply of the stove online check. data is false when the JSON field is absent.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class StoveOnLineResponse {

    @SerializedName("data")
    public boolean data;
}
