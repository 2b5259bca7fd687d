/*
 * Shared constants for the app: intent and bundle keys, the integer codes stored for the main
 * fan's speed and mode and for the other fan's mode, the stove state update delays, and the labels
 * shown when a temperature sits at its limit. Utility and SmartStoveUiUtils read these values, so
 * a change here changes what they return.
 */
package com.almerex.smartstove.utils;

public class Constants {

    //Extras
    public static final String KEY_STOVE_ID = "KEY_STOVE_ID";

    //Params
    public static final int PARAM_MAIN_FAN_SPEED_OFF = 0;
    /**
     * Codes used when the main fan's formula is not the normal type; Utility maps each of them to
     * a string resource and back.
     */
    public static final int PARAM_MAIN_FAN_SPEED_COMFORT = 1;
    public static final int PARAM_MAIN_FAN_SPEED_AUTO = 2;

    /**
     * Only OFF is checked by value: Utility picks one icon for OFF and treats every other code as
     * ON.
     */
    public static final int PARAM_MAIN_FAN_MODE_OFF = 0;
    public static final int PARAM_MAIN_FAN_MODE_ON = 1;

    /**
     * LOCKED (3) has a display string, but Utility.getOtherFanModeCode never returns it when
     * converting a name back to a code.
     */
    public static final int PARAM_OTHER_FAN_MODE_OFF = 0;
    public static final int PARAM_OTHER_FAN_MODE_COMFORT = 1;
    public static final int PARAM_OTHER_FAN_MODE_AUTO = 2;
    public static final int PARAM_OTHER_FAN_MODE_LOCKED = 3;

    // Default state update delay
    public static final int STOVE_STATE_UPDATE_DELAY = 10 * 1000;
    /**
     * Written as seconds times 1000, so this value is 3000, against 10000 for the regular update
     * delay.
     */
    public static final int STOVE_STATE_IMMEDIATE_UPDATE_DELAY = 3 * 1000;

    // Sender id
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    //Alert Popup Texts
    public static final String BUNDLE_ALERT_TITLE = "BUNDLE_ALERT_TITLE";
    /**
     * Keys for the title, the text and the solution of an alert popup, kept together so sender and
     * receiver use the same keys.
     */
    public static final String BUNDLE_ALERT_TEXT = "BUNDLE_ALERT_TEXT";
    public static final String BUNDLE_ALERT_SOLUTION = "BUNDLE_ALERT_SOLUTION";

    //StartDashboard
    public static final String BUNDLE_START_DASHBOARD="BUNDLE_START_DASHBOARD";

    //Skip to step
    public static final String BUNDLE_SKIP_TO_STEP="BUNDLE_SKIP_TO_STEP";

    //Stove temperature labels
    public static final String STOVE_TEMPERATURE_LOW = "LOW-TA";
    /**
     * SmartStoveUiUtils.getValueOrPlaceholderTemp returns these strings as they are, not as
     * resources, when a temperature equals the stove type's maximum or minimum.
     */
    public static final String STOVE_TEMPERATURE_HIGH = "HOT";

}
