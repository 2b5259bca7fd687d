/*
 * Login reply. Its token is stored as the access token after a successful login.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
