// Stand-in for Google Maps (com.google.android.gms.maps), which cannot draw here: only the
// members that the app calls, doing a map's part plainly.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return position;
            }
        };
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit the map's view less the
     * padding, on the Web Mercator scale of 256 pixels for the world at zoom 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                double north = mercatorY(bounds.northeast.latitude), south = mercatorY(bounds.southwest.latitude);
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) lngSpan += 360;
                double width = Math.max(1, map.width() - 2 * padding), height = Math.max(1, map.height() - 2 * padding);
                double zoomX = lngSpan == 0 ? map.maxZoom : log2(width * 360 / (256 * lngSpan));
                double zoomY = north == south ? map.maxZoom : log2(height * 2 * Math.PI / (256 * (north - south)));
                float zoom = (float) Math.max(0, Math.min(map.maxZoom, Math.min(zoomX, zoomY)));
                double centreLat = Math.toDegrees(Math.atan(Math.sinh((north + south) / 2)));
                LatLng centre = new LatLng(centreLat, bounds.southwest.longitude + lngSpan / 2);
                return new CameraPosition.Builder().target(centre).zoom(zoom).build();
            }
        };
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
