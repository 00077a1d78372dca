package com.google.android.gms.b;

/** Stand-in shell for Play Services' ListenerHolder; b is a listener key. */
public final class ai {
    public static final class b<L> {
    }
}
