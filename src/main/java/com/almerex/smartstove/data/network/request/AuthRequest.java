/*
 * Login body that Gson writes as JSON username and password fields. It has no getters because it
 * is only serialized.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class AuthRequest {

    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public AuthRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
