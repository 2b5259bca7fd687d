/*
 * Routes StovePositionActivity.loadLocation through a runtime check of the fine location
 * permission. loadLocationWithPermissionCheck calls it at once when the permission is granted;
 * otherwise it shows the activity's rationale or asks the system directly. The activity must pass
 * permission results to onRequestPermissionsResult, which then calls loadLocation or the denied
 * handler.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.settings.position;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StovePositionActivityPermissionsDispatcher {
  /**
   * Request code that links the system's permission answer back to this check;
   * onRequestPermissionsResult ignores any other code.
   */
  private static final int REQUEST_LOADLOCATION = 1;

  private static final String[] PERMISSION_LOADLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private StovePositionActivityPermissionsDispatcher() {
  }

  static void loadLocationWithPermissionCheck(StovePositionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADLOCATION)) {
      target.loadLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADLOCATION)) {
        target.showFineLocationPermissionRationale(new StovePositionActivityLoadLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOADLOCATION, REQUEST_LOADLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(StovePositionActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOADLOCATION:
      // Succeeds only if every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.loadLocation();
      } else {
        target.showDeniedForFineLocation();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Handed to the rationale UI so that it can continue or abandon the request later. It holds the
   * activity weakly, so a pending dialog does not keep a finished activity alive, and both methods
   * do nothing once the activity is gone.
   */
  private static final class StovePositionActivityLoadLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<StovePositionActivity> weakTarget;

    private StovePositionActivityLoadLocationPermissionRequest(StovePositionActivity target) {
      this.weakTarget = new WeakReference<StovePositionActivity>(target);
    }

    @Override
    public void proceed() {
      StovePositionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_LOADLOCATION, REQUEST_LOADLOCATION);
    }

    @Override
    public void cancel() {
      StovePositionActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForFineLocation();
    }
  }
}
