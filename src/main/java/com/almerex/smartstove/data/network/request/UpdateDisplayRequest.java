/*
 * Gson request body sending a MAC address and a secure code under the keys macAddress and
 * secureCode.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class UpdateDisplayRequest {

    @SerializedName("macAddress")
    private String macAddress;
    @SerializedName("secureCode")
    private String secureCode;

    public UpdateDisplayRequest(String macAddress, String secureCode) {
        this.macAddress = macAddress;
        this.secureCode = secureCode;
    }
}
