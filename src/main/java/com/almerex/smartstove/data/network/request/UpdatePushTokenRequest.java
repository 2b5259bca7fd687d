/*
 * Gson request body pairing a language with a notification token, sent under the keys language and
 * notificationToken.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class UpdatePushTokenRequest {

    @SerializedName("language")
    private String language;

    @SerializedName("notificationToken")
    private String notificationToken;

    public UpdatePushTokenRequest(String language, String notificationToken) {
        this.language = language;
        this.notificationToken = notificationToken;
    }
}
