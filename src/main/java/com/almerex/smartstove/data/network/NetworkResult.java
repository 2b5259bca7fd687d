/*
 * Generic wrapper whose payload Gson reads from the JSON field named data.
 */
package com.almerex.smartstove.data.network;

import com.google.gson.annotations.SerializedName;

public class NetworkResult<T> {

    @SerializedName("data")
    private T data;

    public NetworkResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
