package com.google.android.gms.maps.model;

/** Stand-in for Maps' BitmapDescriptor: a marker icon given by a drawable resource. */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
