// Stand-in for Google Maps (com.google.android.gms.maps), which cannot draw here: only the
// members that the app calls, doing a map's part plainly.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Computes the camera that a map moves to. */
public abstract class CameraUpdate {
    abstract CameraPosition apply(GoogleMap map);
}
