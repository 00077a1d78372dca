package com.google.android.gms.common.api;

/** Stand-in for Play Services' Status: a status code with a message. */
public final class Status {
    /** Internal error (code 8), with no message. */
    public static final Status c = new Status(8, null);

    final int a;
    final String b;

    public Status(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
