/*
 * Body of the password change call, carrying the current and the new password as oldPassword and
 * newPassword. It is only serialized, so it has no getters.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("oldPassword")
    private String oldPassword;
    @SerializedName("newPassword")
    private String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
