/*
 * Classifies stove type strings against the DataConstants types and picks air or idro temperature
 * limits from the classification.
 */
package com.almerex.smartstove.data.utility;

import com.almerex.smartstove.data.DataConstants;

public class DataUtility {

    public static boolean isAirStove(String type) {
        return DataConstants.STOVE_TYPE_AIR.equals(type) || DataConstants.STOVE_TYPE_AIR_NO_POWER.equals(type);
    }

    private static boolean isNoPowerStove(String type) {
        return DataConstants.STOVE_TYPE_AIR_NO_POWER.equals(type) || DataConstants.STOVE_TYPE_WATER_NO_POWER.equals(type);
    }

    /**
     * The negation of isNoPowerStove, so a null or unknown type counts as having power.
     */
    public static boolean cronoHasPower(String type) {
        return !isNoPowerStove(type);
    }

    /**
     * Non-air types get the idro limit whatever their power. Air types split on power:
     * STOVE_TYPE_AIR_NO_POWER gives MIN_AIR_TEMP_NO_POWER. A null or unknown type is not air, so
     * it gets MIN_IDRO_TEMP.
     */
    public static int getMinAirTemp(String type) {
        if (!isAirStove(type)) {
            return DataConstants.MIN_IDRO_TEMP;
        }
        return isNoPowerStove(type) ? DataConstants.MIN_AIR_TEMP_NO_POWER : DataConstants.MIN_AIR_TEMP;
    }

    /**
     * Same branching as getMinAirTemp, returning the matching maximum.
     */
    public static int getMaxAirTemp(String type) {
        if (!isAirStove(type)) {
            return DataConstants.MAX_IDRO_TEMP;
        }
        return isNoPowerStove(type) ? DataConstants.MAX_AIR_TEMP_NO_POWER : DataConstants.MAX_AIR_TEMP;
    }
}
