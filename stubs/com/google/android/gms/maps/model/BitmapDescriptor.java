// Stand-in for the Google Maps SDK (BitmapDescriptor): the real SDK needs Google Play services, which no host here has; names the marker colour.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }
}
