package com.google.android.gms.maps;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Maps' GoogleMap. No renderer: the map area is a plain coloured FrameLayout (the
 * MapFragment's view) that keeps the type and camera and shows each marker as a child TextView
 * (its icon above its title, tagged with its position).
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final int[] TYPE_COLOURS = {0xFFCDE8C4, 0xFF4E6B45, 0xFFDAD5BC, 0xFF5E7356};

    public interface OnMapLongClickListener {
        void onMapLongClick(com.google.android.gms.maps.model.LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Stand-in for the map's UiSettings; only keeps the two flags. */
    public static final class UiSettings {
        private boolean a;
        private boolean b;

        public void a(boolean enabled) {
            this.a = enabled;
        }

        public void b(boolean enabled) {
            this.b = enabled;
        }
    }

    private final FrameLayout area;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.builder().build();
    private boolean myLocation;
    private OnMapLongClickListener longClickListener;

    GoogleMap(FrameLayout area) {
        this.area = area;
        setMapType(MAP_TYPE_NORMAL);
        // Hands the listener the camera target, not the pressed point that Maps reports.
        area.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onMapLongClick(camera.target);
            }
            return longClickListener != null;
        });
    }

    public void setMapType(int type) {
        // Ignores other types, including MAP_TYPE_NONE, which Maps accepts.
        if (type >= MAP_TYPE_NORMAL && type <= MAP_TYPE_HYBRID) {
            area.setBackgroundColor(TYPE_COLOURS[type - 1]);
        }
    }

    /** Removes every marker. */
    public void clear() {
        area.removeAllViews();
    }

    /**
     * Returns nothing, while Maps returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        TextView marker = new TextView(area.getContext());
        marker.setText(options.getTitle());
        if (options.getIcon() != null) {
            marker.setCompoundDrawablesWithIntrinsicBounds(0, options.getIcon().resourceId, 0, 0);
        }
        marker.setGravity(Gravity.CENTER_HORIZONTAL);
        marker.setTag(options.getPosition());
        area.addView(marker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = CameraPosition.builder().target(update.target)
                .zoom(Float.isNaN(update.zoom) ? camera.zoom : update.zoom).build();
    }

    /** Animates the camera; with no renderer it arrives at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        // Calls onFinish at once and never onCancel, unlike Maps, which waits for the animation to
        // end.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Enables the my-location layer. */
    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag, while Maps throws SecurityException without location permission.
        this.myLocation = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
