// Stand-in for the Google Maps API class OnMapReadyCallback (Play services is not available here).
// It draws nothing; it keeps what it is given so a run can read it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
