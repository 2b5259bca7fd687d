/*
 * Gson request body asking for aggregated stove statistics between two long bounds. Unlike the
 * other request bodies it is mutable, with a getter and setter for each field, so its values can
 * change after construction.
 */
package com.almerex.smartstove.data.network.request;

import com.google.gson.annotations.SerializedName;

public class StoveStatsRequest {

    @SerializedName("aggregationFunction")
    private String aggregationFunction;
    @SerializedName("aggregationTimeUnit")
    private String aggregationTimeUnit;
    @SerializedName("end")
    private long end;
    @SerializedName("start")
    private long start;

    /**
     * The constructor takes end before start; because both are long, swapping them by mistake
     * still compiles.
     */
    public StoveStatsRequest(String aggregationFunction, String aggregationTimeUnit, long end, long start) {
        this.aggregationFunction = aggregationFunction;
        this.aggregationTimeUnit = aggregationTimeUnit;
        this.end = end;
        this.start = start;
    }

    public String getAggregationFunction() {
        return aggregationFunction;
    }

    public void setAggregationFunction(String aggregationFunction) {
        this.aggregationFunction = aggregationFunction;
    }

    public String getAggregationTimeUnit() {
        return aggregationTimeUnit;
    }

    public void setAggregationTimeUnit(String aggregationTimeUnit) {
        this.aggregationTimeUnit = aggregationTimeUnit;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
