/*
 * Checks the camera permission before QrCodeStep.scanQrCode runs. If the permission is held, the
 * scan starts at once; otherwise the permission is requested, and the fragment forwards the answer
 * here. The scan then starts only if every result is granted.
 */
package com.almerex.smartstove.ui.configuration.steps.qr_code;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class QrCodeStepPermissionsDispatcher {
    private static final String[] PERMISSION_SCANQRCODE = new String[] {"android.permission.CAMERA"};

    /**
     * Identifies the answer to this request; answers with other codes are ignored.
     */
    private static final int REQUEST_SCANQRCODE = 0;

    private QrCodeStepPermissionsDispatcher() {
    }

    static void scanQrCodeWithPermissionCheck(@NonNull QrCodeStep target) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_SCANQRCODE)) {
            target.scanQrCode();
        } else {
            target.requestPermissions(PERMISSION_SCANQRCODE, REQUEST_SCANQRCODE);
        }
    }

    static void onRequestPermissionsResult(@NonNull QrCodeStep target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
        case REQUEST_SCANQRCODE:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.scanQrCode();
            }
            break;
        default:
            break;
        }
    }
}
