/*
 * Gson request body describing a stove to register; each field is written under its
 * @SerializedName key.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class CreateStoveRequest {

    /**
     * The artCode field is written under the JSON key applicationId, so the field name differs
     * from what the server receives.
     */
    @SerializedName("applicationId")
    private String artCode;
    @SerializedName("macAddress")
    private String macAddress;
    @SerializedName("serial")
    private String serial;
    @SerializedName("frontFan")
    private String frontFan;
    @SerializedName("secureCode")
    private String secureCode;
    @SerializedName("name")
    private String name;
    /**
     * A primitive int, so it is always sent, even as 0, while null strings are left out under
     * Gson's default settings.
     */
    @SerializedName("backFanNumber")
    private int backFanNumber;
    @SerializedName("type")
    private String type;

    public CreateStoveRequest(String artCode, String macAddress, String serial, String frontFan, String secureCode, String name, int backFanNumber, String type) {
        this.artCode = artCode;
        this.macAddress = macAddress;
        this.serial = serial;
        this.frontFan = frontFan;
        this.secureCode = secureCode;
        this.name = name;
        this.backFanNumber = backFanNumber;
        this.type = type;
    }
}
