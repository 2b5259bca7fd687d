// Stand-in for the Google Maps SDK (CameraUpdate): the real SDK needs Google Play services, which no host here has; holds the target and zoom a move goes to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
