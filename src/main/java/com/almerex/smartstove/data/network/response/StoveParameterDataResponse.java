/*
 * One stove parameter value: the parameter name plus a string value and a numeric value. Either
 * value may be null, and the numeric one can also be read as an integer.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class StoveParameterDataResponse {

    @SerializedName("parameter")
    private String parameter;
    @SerializedName("stringVal")
    private String stringVal;
    @SerializedName("doubleVal")
    private Double doubleVal;

    public String getParameter() {
        return parameter;
    }

    public String getStringVal() {
        return stringVal;
    }

    public Double getDoubleVal() {
        return doubleVal;
    }

    /**
     * Truncates toward zero: 21.7 gives 21 and -0.5 gives 0. It stays null when no numeric value
     * came, so it never unboxes a missing value.
     */
    public Integer getDoubleValAsInteger() {
        return doubleVal == null ? null : doubleVal.intValue();
    }
}
