package com.google.android.gms.c;

/** Stand-in for Play Services' TaskCompletionSource: records the failure it is given. */
public class c<T> {
    private Exception a;

    public void b(Exception failure) {
        this.a = failure;
    }
}
