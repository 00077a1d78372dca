package com.google.android.gms.common.api;

/** Stand-in for Play Services' ApiException: a failure carrying its Status. */
public class ApiException extends Exception {
    final Status status;

    public ApiException(Status status) {
        super(status.statusCode + ": " + status.statusMessage);
        this.status = status;
    }
}
