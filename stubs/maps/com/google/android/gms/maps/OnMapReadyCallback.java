// Stand-in for Google Maps (com.google.android.gms.maps), which cannot draw here: only the
// members that the app calls, doing a map's part plainly.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
