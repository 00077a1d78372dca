package com.google.android.gms.common.internal;

import java.util.Arrays;

/** Stand-in for Play Services' Objects helper: equality and hashing over values. */
public final class Objects {
    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }
}
