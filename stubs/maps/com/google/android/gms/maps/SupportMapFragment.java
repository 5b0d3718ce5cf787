// Stand-in for Google Maps (com.google.android.gms.maps), which cannot draw here: only the
// members that the app calls, doing a map's part plainly.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows the map's view and hands the map to onMapReady on the main thread. */
public class SupportMapFragment extends Fragment {
    private FrameLayout view;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = new FrameLayout(inflater.getContext());
            map = new GoogleMap(view);
        }
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map == null) onCreateView(getLayoutInflater(), null, null);
                callback.onMapReady(map);
            }
        });
    }
}
