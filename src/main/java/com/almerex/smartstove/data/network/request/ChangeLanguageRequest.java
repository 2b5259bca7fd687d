/*
 * Gson request body holding a single language string, sent under the key language.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class ChangeLanguageRequest {

    @SerializedName("language")
    private String language;

    public ChangeLanguageRequest(String language) {
        this.language = language;
    }
}
