/*
 * Gson request body carrying only the email of the user whose share is removed, under
 * emailReceiver.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class RemoveSharedWithUserRequest {

    @SerializedName("emailReceiver")
    private String emailReceiver;

    public RemoveSharedWithUserRequest(String emailReceiver) {
        this.emailReceiver = emailReceiver;
    }
}
