/*
 * Gson request body holding a serial and a code; the artCode field goes out under the JSON key
 * applicationId.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class UpdateAccessoryRequest {

    @SerializedName("serial")
    private String serial;
    @SerializedName("applicationId")
    private String artCode;

    public UpdateAccessoryRequest(String serial, String artCode) {
        this.serial = serial;
        this.artCode = artCode;
    }
}
