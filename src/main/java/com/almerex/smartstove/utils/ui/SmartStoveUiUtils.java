/*
 * Animates between a fragment container and a progress container, and formats values with
 * fallbacks for display. Procedure constants are grouped under an IntDef, so lint can check int
 * parameters annotated with ProcedureType. The temperature formatter returns the fixed HOT or
 * LOW-TA labels from Constants when a value equals the limit for the given stove type, and
 * otherwise formats it with a string resource.
 */
package com.almerex.smartstove.utils.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.almerex.smartstove.data.DataConstants;
import com.almerex.smartstove.utils.Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmartStoveUiUtils {

    /**
     * Four consecutive ids from 1000 to 1003, each naming one setup procedure.
     */
    public static final int PAIRING_PROCEDURE = 1000;
    public static final int CHANGE_WIFI_PROCEDURE = 1001;
    public static final int REPLACE_ACCESSORY_PROCEDURE = 1002;
    public static final int REPLACE_DISPLAY_PROCEDURE = 1003;

    /**
     * The annotation has SOURCE retention, so the check happens only at compile time and the value
     * is a plain int at run time.
     */
    @IntDef({
            PAIRING_PROCEDURE,
            CHANGE_WIFI_PROCEDURE,
            REPLACE_ACCESSORY_PROCEDURE,
            REPLACE_DISPLAY_PROCEDURE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcedureType {
    }

    /**
     * Shows the progress UI and hides the fragment container
     */
    public static void showProgressAnimated(final Context context, final boolean show, final ViewGroup fragmentContainer, final ViewGroup progressContainer) {
        // The platform's short animation duration, so both fades last the same time.
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set before the fade and set again in onAnimationEnd. That way the end
        // state holds even if the alpha animation is cut short or replaced.
        fragmentContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        fragmentContainer.animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fragmentContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });

        // The progress view mirrors the fragment container: when show is true it becomes visible
        // and fades to alpha 1, otherwise it fades to 0 and is gone.
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        progressContainer.animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * @param context           the context to get Strings and res
     * @param objectToBeVerify  the object to be verify if null or not
     * @param longStringResId   the long string that will be used if {@code objectToBeVerify} is not null
     * @param shortStringResId  the short string that will be used if {@code objectToBeVerify} is null
     * @return the corresponding String value
     */
    public static String getValueOrPlaceholder(final Context context, @StringRes final int longStringResId,
                                                              final @Nullable Object objectToBeVerify, @StringRes final int shortStringResId) {
        // A null object gives the short string without formatting; any other object is passed as
        // the single format argument of the long string.
        if (objectToBeVerify == null)
            return context.getString(shortStringResId);

        return context.getString(longStringResId, objectToBeVerify);
    }

    public static String getValueOrPlaceholderTemp(final Context context, @StringRes final int longStringResId,
                                               final double temp, final String formula) {

        // The limits are compared with ==, so only an exact value gives a label. For an air stove,
        // temp equal to MAX_AIR_TEMP gives "HOT", while MAX_AIR_TEMP plus 0.1 is formatted as a
        // number.
        if (DataConstants.STOVE_TYPE_AIR.equals(formula)) {
            if(temp == DataConstants.MAX_AIR_TEMP) {
                return Constants.STOVE_TEMPERATURE_HIGH;
            } else if (temp == DataConstants.MIN_AIR_TEMP) {
                return Constants.STOVE_TEMPERATURE_LOW;
            }
        } else if (DataConstants.STOVE_TYPE_AIR_NO_POWER.equals(formula)) {
            if(temp == DataConstants.MAX_AIR_TEMP_NO_POWER) {
                return Constants.STOVE_TEMPERATURE_HIGH;
            } else if (temp == DataConstants.MIN_AIR_TEMP_NO_POWER) {
                return Constants.STOVE_TEMPERATURE_LOW;
            }
        }

        // Reached for any other formula, and for values between the limits; temp is passed as a
        // double format argument.
        return context.getString(longStringResId, temp);
    }
}
