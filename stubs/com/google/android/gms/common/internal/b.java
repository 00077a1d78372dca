package com.google.android.gms.common.internal;

import java.util.Arrays;
import java.util.Objects;

/** Stand-in for Play Services' Objects helper: equality and hashing over values. */
public final class b {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int a(Object[] values) {
        return Arrays.hashCode(values);
    }
}
