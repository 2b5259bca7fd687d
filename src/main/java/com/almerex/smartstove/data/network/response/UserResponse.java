/*
 * User profile returned by the user, registration and update calls. Its fields match UserBean's
 * one to one, without the key, so it can be copied field by field into the stored user.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class UserResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * A long rather than the boolean sent at registration. A missing field reads as 0.
     */
    @SerializedName("privacyAccepted")
    private long privacyAccepted;
    @SerializedName("email")
    private String email;
    @SerializedName("username")
    private String username;
    @SerializedName("status")
    private String status;
    @SerializedName("appLanguage")
    private String appLanguage;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public long getPrivacyAccepted() {
        return privacyAccepted;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public String getAppLanguage() {
        return appLanguage;
    }
}
