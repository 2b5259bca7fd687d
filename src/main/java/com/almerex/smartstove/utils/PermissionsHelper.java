/*
 * Runtime permission helpers: a check for whether permissions are granted, plus the two location
 * dialogs used with PermissionsDispatcher. The rationale dialog has to finish the
 * PermissionRequest it receives, and the denial dialog only informs the user.
 */
package com.almerex.smartstove.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.almerex.smartstove.R;

import permissions.dispatcher.PermissionRequest;

public class PermissionsHelper {

    /**
     * Checks whether the permission has already been granted or not
     *
     * @param permission the permission to be checked
     * @return true if the permission has already been granted, false otherwise
     */
    public static boolean isPermissionGranted(final Context context, final String permission) {
        // A single permission is passed as a one-element varargs array, so this returns the same
        // result as the at-least-one check.
        return isAtLeastOnePermissionGranted(context, permission);
    }

    /**
     * Returns true at the first granted permission and ignores the rest; an empty argument list
     * skips the loop and returns false.
     */
    public static boolean isAtLeastOnePermissionGranted(final Context context, final String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The positive button calls request.proceed() and the negative one calls request.cancel(), so
     * the request is only resolved through one of the two buttons.
     */
    public static void showRationaleForFineLocation(final Context context, final PermissionRequest request) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_fine_location_rationale)
                .setPositiveButton(R.string.permission_rationale_allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.permission_rationale_deny, (dialog, button) -> request.cancel())
                .show();
    }

    /**
     * Only a dismiss button is shown, so nothing here asks for the permission again.
     */
    public static void showDeniedForFineLocation(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_fine_location_deniend)
                .setPositiveButton(R.string.all_understood, (dialog, button) -> dialog.dismiss())
                .show();
    }
}
