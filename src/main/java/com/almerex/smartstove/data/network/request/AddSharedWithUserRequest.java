/*
 * Gson request body naming a recipient by email, a stove and the permission to grant. The JSON
 * keys come from @SerializedName, and all three values are sent as strings.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class AddSharedWithUserRequest {

    @SerializedName("emailReceiver")
    private String emailReceiver;
    @SerializedName("stoveId")
    private String stoveId;
    @SerializedName("permissionGranted")
    private String permissionGranted;

    public AddSharedWithUserRequest(String emailReceiver, String stoveId, String permissionGranted) {
        this.emailReceiver = emailReceiver;
        this.stoveId = stoveId;
        this.permissionGranted = permissionGranted;
    }
}
