/*
 * Reads an error body as JSON. Only its detail message is mapped, and the rest is dropped.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class CreateStove409Response {

    @SerializedName("detail")
    private String detail;

    public String getDetail() {
        return detail;
    }
}
