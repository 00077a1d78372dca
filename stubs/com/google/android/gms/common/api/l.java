package com.google.android.gms.common.api;

/** Stand-in for Play Services' ApiException: a failure carrying its Status. */
public class l extends Exception {
    final Status a;

    public l(Status status) {
        super(status.a + ": " + status.b);
        this.a = status;
    }
}
