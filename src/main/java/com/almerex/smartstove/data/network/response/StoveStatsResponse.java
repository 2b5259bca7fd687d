/*
 * One point of a stove statistics series: a "when" timestamp and a value. The JSON doubleVal is
 * narrowed to float when parsed.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class StoveStatsResponse {

    @SerializedName("when")
    private long when;
    @SerializedName("doubleVal")
    private float doubleVal;

    public long getWhen() {
        return when;
    }

    public float getDoubleVal() {
        return doubleVal;
    }
}
