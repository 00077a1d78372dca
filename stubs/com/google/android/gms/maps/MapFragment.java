package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Maps' MapFragment (a framework fragment): its view is the plain map area of a
 * GoogleMap, handed to getMapAsync's callback on the main thread once the view exists.
 */
public class MapFragment extends Fragment {
    private GoogleMap map;
    private OnMapReadyCallback pending;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout area = new FrameLayout(inflater.getContext());
        map = new GoogleMap(area);
        return area;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (pending != null) {
            OnMapReadyCallback callback = pending;
            pending = null;
            getMapAsync(callback);
        }
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                }
            });
        } else {
            // Keeps only the last early callback; Maps runs every one.
            pending = callback;
        }
    }
}
