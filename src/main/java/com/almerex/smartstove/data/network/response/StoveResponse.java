/*
 * One stove as the server describes it, parsed by Gson from the stove list and from the calls that
 * create or change a stove. The four thresholds are boxed Doubles, so a missing value stays null
 * instead of becoming 0.0. owner and backFanNumber are primitives and fall back to false and 0.
 * There are no setters, so an instance keeps what was parsed.
 */
package com.almerex.smartstove.data.network.response;

import com.google.gson.annotations.SerializedName;

public class StoveResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("resourceId")
    private String resourceId;
    @SerializedName("macAddress")
    private String macAddress;
    @SerializedName("owner")
    private boolean owner;
    @SerializedName("name")
    private String name;
    /**
     * Manual and automatic thresholds come as two min/max pairs, each of which may be null
     * independently.
     */
    @SerializedName("minThreshold")
    private Double minThreshold;
    @SerializedName("maxThreshold")
    private Double maxThreshold;
    @SerializedName("autoMinThreshold")
    private Double autoMinThreshold;
    @SerializedName("autoMaxThreshold")
    private Double autoMaxThreshold;
    @SerializedName("permission")
    private String permission;
    /**
     * Position arrives as one string, unlike the separate country, zip code and coordinates of
     * StovePositionModel.
     */
    @SerializedName("position")
    private String position;
    @SerializedName("locality")
    private String locality;
    /**
     * The stove type string that DataUtility compares with the DataConstants types to pick
     * temperature limits.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("frontFan")
    private String frontFan;
    @SerializedName("backFanNumber")
    private int backFanNumber;

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean isOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public Double getMinThreshold() {
        return minThreshold;
    }

    public Double getMaxThreshold() {
        return maxThreshold;
    }

    public Double getAutoMinThreshold() {
        return autoMinThreshold;
    }

    public Double getAutoMaxThreshold() {
        return autoMaxThreshold;
    }

    public String getPermission() {
        return permission;
    }

    public String getPosition() {
        return position;
    }

    public String getLocality() {
        return locality;
    }

    public String getType() {
        return type;
    }

    public String getFrontFan() {
        return frontFan;
    }

    public int getBackFanNumber() {
        return backFanNumber;
    }
}
