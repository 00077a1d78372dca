package com.google.android.gms.common.api;

/** Stand-in for Play Services' Status: a status code with a message. */
public final class Status {
    /** Internal error (code 8), with no message. */
    public static final Status RESULT_INTERNAL_ERROR = new Status(8, null);

    final int statusCode;
    final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
