/*
 * Body of the registration call to "users", serialized by Gson under the JSON names given on each
 * field. It carries the account data, the privacy consent and the chosen language, all fixed at
 * construction.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * Sent as a JSON boolean, while the user the server returns reports privacyAccepted as a long.
     */
    @SerializedName("privacyAccepted")
    private boolean privacyAccepted;
    @SerializedName("language")
    private String language;

    public RegistrationRequest(String email, String password, String firstName, String lastName, boolean privacyAccepted, String language) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.privacyAccepted = privacyAccepted;
        this.language = language;
    }
}
