/*
 * Holds one stove's configuration as plain fields with getters and setters, plus a few values
 * worked out from them. getParsedPosition turns the comma-separated position text into two floats,
 * or null when that text is missing or malformed. The back fan is stored as a DataConstants type
 * code in backFanNumber: getBackFanCount maps it to a number of fans and hasBackFanOffState checks
 * it against the always-on codes. The ventilation checks combine the frontFan string with that
 * code.
 */
package com.almerex.smartstove.data.db.bean;

import com.almerex.smartstove.data.DataConstants;
import com.almerex.smartstove.data.utility.DataUtility;

import timber.log.Timber;

public class StoveBean {

    private String resourceId;
    private String name;
    private Double minThreshold;
    private String permission;
    private String id;
    private Double maxThreshold;
    /**
     * Text of the form "lat,lng", read by getParsedPosition.
     */
    private String position;
    private String locality;
    private String type;
    private Double autoMinThreshold;
    private Double autoMaxThreshold;
    private boolean owner;
    private String macAddress;
    private String frontFan;
    /**
     * A back-fan type code compared against DataConstants values, not a count of fans;
     * getBackFanCount does that conversion.
     */
    private int backFanNumber;

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMinThreshold(Double minThreshold) {
        this.minThreshold = minThreshold;
    }

    public Double getMinThreshold() {
        return minThreshold;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMaxThreshold(Double maxThreshold) {
        this.maxThreshold = maxThreshold;
    }

    public Double getMaxThreshold() {
        return maxThreshold;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Splitting must give exactly two parts: "45.4,9.1" gives {45.4f, 9.1f}, while "45.4" or
     * "1,2,3" returns null. Since split drops trailing empty strings, "45.4," also yields one part
     * and returns null.
     */
    public Float[] getParsedPosition() {
        if (getPosition() == null || getPosition().split(",").length != 2)
            return null;

        String[] latLngSplit = getPosition().split(",");

        try {
            // A part that is not a number throws NumberFormatException, which is logged below and
            // ends in the null return.
            return new Float[]{Float.parseFloat(latLngSplit[0]), Float.parseFloat(latLngSplit[1])};
        }
        catch (NumberFormatException err) {
            Timber.e(err, "%1$s is not a valid lat lng string", getPosition());
        }

        return null;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public Double getAutoMinThreshold() {
        return autoMinThreshold;
    }

    public void setAutoMinThreshold(Double autoMinThreshold) {
        this.autoMinThreshold = autoMinThreshold;
    }

    public Double getAutoMaxThreshold() {
        return autoMaxThreshold;
    }

    public void setAutoMaxThreshold(Double autoMaxThreshold) {
        this.autoMaxThreshold = autoMaxThreshold;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrontFan() {
        return frontFan;
    }

    public void setFrontFan(String frontFan) {
        this.frontFan = frontFan;
    }

    /**
     * The plain and always-on variants of each type count the same. Any code not listed here,
     * including an unset field that is still 0, gives 0.
     */
    public int getBackFanCount() {
        switch (backFanNumber) {
            case DataConstants.PARAM_STOVE_BACK_FAN_TYPE_ONE:
            case DataConstants.PARAM_STOVE_BACK_FAN_TYPE_ONE_ALWAYS_ON:
                return 1;
            case DataConstants.PARAM_STOVE_BACK_FAN_TYPE_TWO:
            case DataConstants.PARAM_STOVE_BACK_FAN_TYPE_TWO_ALWAYS_ON:
                return 2;
            default:
                return 0;
        }
    }

    public int getBackFanNumber() {
        return backFanNumber;
    }

    public void setBackFanNumber(int backFanNumber) {
        this.backFanNumber = backFanNumber;
    }

    public boolean hasVentilation() {
        return hasFrontVentilation() || hasBackVentilation();
    }

    /**
     * Calling equals on the constant means a null frontFan does not throw, and a null frontFan
     * counts as having front ventilation.
     */
    public boolean hasFrontVentilation() {
        return !DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NONE.equals(frontFan);
    }

    /**
     * Tests whether the raw code is positive, not the result of getBackFanCount.
     */
    public boolean hasBackVentilation() {
        return backFanNumber > 0;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public boolean isAirStove() {
        return DataUtility.isAirStove(type);
    }

    /**
     * True for every code except the two always-on variants, so it is also true when there is no
     * back fan.
     */
    public boolean hasBackFanOffState() {
        return backFanNumber != DataConstants.PARAM_STOVE_BACK_FAN_TYPE_ONE_ALWAYS_ON && backFanNumber != DataConstants.PARAM_STOVE_BACK_FAN_TYPE_TWO_ALWAYS_ON;
    }
}
