// Stand-in for the Google Maps SDK (Marker): the real SDK needs Google Play services, which no host here has; a marker placed on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mIcon = options.mIcon;
    }
}
