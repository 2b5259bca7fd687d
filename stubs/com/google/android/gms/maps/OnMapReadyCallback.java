// Stand-in for the Google Maps SDK (OnMapReadyCallback): the real SDK needs Google Play services, which no host here has.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
