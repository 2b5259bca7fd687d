/*
 * Converts between stored fan codes, the string resources that describe them, and the icons that
 * show them. The main fan uses one of two code sets, picked by the formula string: the normal type
 * uses codes 0 to 4, and any other formula uses the OFF/COMFORT/AUTO constants. The ...Code
 * methods reverse the ...String methods by comparing a name against resolved resource text, so
 * they need the same Resources as the labels on screen.
 */
package com.almerex.smartstove.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.DataConstants;

public class Utility {
    /**
     * With the normal formula, codes 0 to 4 map in order to stove_fanspeed_n2, n1, 0, p1 and p2. A
     * null code, or a code outside the chosen set (such as 5 for normal, or 3 for any other
     * formula), skips the switch and returns stove_fanspeed_missed.
     */
    public static int getMainFanSpeedString(final Integer fanSpeed, final String formula) {
        if (fanSpeed != null) {
            if (DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NORMAL.equals(formula)) {
                switch (fanSpeed)
                {
                    case 0:
                        return R.string.stove_fanspeed_n2;
                    case 1:
                        return R.string.stove_fanspeed_n1;
                    case 2:
                        return R.string.stove_fanspeed_0;
                    case 3:
                        return R.string.stove_fanspeed_p1;
                    case 4:
                        return R.string.stove_fanspeed_p2;
                }
            } else {
                switch (fanSpeed) {
                    case Constants.PARAM_MAIN_FAN_SPEED_OFF:
                        return R.string.stove_fanspeed_off;
                    case Constants.PARAM_MAIN_FAN_SPEED_COMFORT:
                        return R.string.stove_fanspeed_comfort;
                    case Constants.PARAM_MAIN_FAN_SPEED_AUTO:
                        return R.string.stove_fanspeed_auto;
                }
            }
        }

        // TODO Differentiate between null and the other values?
        return R.string.stove_fanspeed_missed;
    }

    /**
     * fanSpeedName must not be null, because equals is called on it. For example, with the normal
     * formula, the text of stove_fanspeed_p1 gives 3, and getMainFanSpeedString(3, formula) gives
     * stove_fanspeed_p1 again.
     */
    public static int getMainFanSpeedCode(final String fanSpeedName, final String formula, final Resources res) {
        if (DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NORMAL.equals(formula)) {
            if (fanSpeedName.equals(res.getString(R.string.stove_fanspeed_n2))) {
                return 0;
            } else if (fanSpeedName.equals(res.getString(R.string.stove_fanspeed_n1))) {
                return 1;
            } else if (fanSpeedName.equals(res.getString(R.string.stove_fanspeed_p1))) {
                return 3;
            } else if  (fanSpeedName.equals(res.getString(R.string.stove_fanspeed_p2))) {
                return 4;
            }

            // Every name that matches none of the four, including the text of stove_fanspeed_0,
            // falls back to 2, the middle code.
            return 2;
        } else {
            if (fanSpeedName.equals(res.getString(R.string.stove_fanspeed_comfort))) {
                return Constants.PARAM_MAIN_FAN_SPEED_COMFORT;
            } else if (fanSpeedName.equals(res.getString(R.string.stove_fanspeed_auto))) {
                return Constants.PARAM_MAIN_FAN_SPEED_AUTO;
            }

            // An unmatched name, including the text of stove_fanspeed_off, returns OFF.
            return Constants.PARAM_MAIN_FAN_SPEED_OFF;
        }
    }



    /**
     * Codes 0 to 3 each have a string; null or any other value gives stove_fanmode_unknown.
     */
    public static int getOtherFanSpeedString(final Integer fanMode) {
        if (fanMode != null) {
            switch (fanMode) {
                case Constants.PARAM_OTHER_FAN_MODE_OFF:
                    return R.string.stove_fanmode_off;
                case Constants.PARAM_OTHER_FAN_MODE_COMFORT:
                    return R.string.stove_fanmode_comfort;
                case Constants.PARAM_OTHER_FAN_MODE_AUTO:
                    return R.string.stove_fanmode_auto;
                case Constants.PARAM_OTHER_FAN_MODE_LOCKED:
                    return R.string.stove_fanmode_locked;
            }
        }

        return R.string.stove_fanmode_unknown;
    }

    /**
     * The null check comes first, so a null Integer is never unboxed and gives false.
     */
    public static boolean isOtherFanLocked(final Integer fanMode) {
        return fanMode != null && fanMode == Constants.PARAM_OTHER_FAN_MODE_LOCKED;
    }

    /**
     * Only comfort and auto are recognised. Every other name, including the locked text, becomes
     * OFF.
     */
    public static int getOtherFanModeCode(final String fanModeName, final Resources res) {
        if (fanModeName.equals(res.getString(R.string.stove_fanmode_comfort))) {
            return Constants.PARAM_OTHER_FAN_MODE_COMFORT;
        } else if (fanModeName.equals(res.getString(R.string.stove_fanmode_auto))) {
            return Constants.PARAM_OTHER_FAN_MODE_AUTO;
        }

        return Constants.PARAM_OTHER_FAN_MODE_OFF;
    }

    /**
     * Only an explicit OFF code gets ic_stove_state_2; null and every other code get
     * ic_stove_state_1.
     */
    public static int getMainFanModeIconName(final Integer fanMode) {
        if (fanMode != null && fanMode == Constants.PARAM_MAIN_FAN_MODE_OFF) {
            return R.drawable.ic_stove_state_2;
        }

        return R.drawable.ic_stove_state_1;
    }

    /**
     * Any name other than the text of stove_fanmode_off counts as ON.
     */
    public static int getMainFanModeCode(final String fanModeName, final Resources res) {
        if (fanModeName.equals(res.getString(R.string.stove_fanmode_off))) {
            return Constants.PARAM_MAIN_FAN_MODE_OFF;
        }

        return Constants.PARAM_MAIN_FAN_MODE_ON;
    }

    /**
     * Only COMFORT and AUTO get ic_stove_state_1. OFF, LOCKED, null and unknown codes get
     * ic_stove_state_2, the reverse of the main fan's rule.
     */
    public static int getOtherFanModeIconName(final Integer fanMode) {
        if (fanMode != null && (fanMode == Constants.PARAM_OTHER_FAN_MODE_COMFORT || fanMode == Constants.PARAM_OTHER_FAN_MODE_AUTO)) {
            return R.drawable.ic_stove_state_1;
        }

        return R.drawable.ic_stove_state_2;
    }

    /**
     * title is resolved with getString, while message is passed to the builder as a resource id. A
     * null buttonText puts the literal "OK" on the button.
     */
    public static void showMessagePopUp(final Activity activity, final int title, final int message, final Integer buttonText,
                                        final DialogInterface.OnClickListener buttonListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(title));
        builder.setMessage(message);
        builder.setPositiveButton(buttonText == null ? "OK" : activity.getString(buttonText), buttonListener);

        final Dialog dialog = builder.create();

        // Show it
        dialog.show();
    }

}
