package com.google.android.gms.common.internal;

import java.util.Objects;

/** Stand-in for Play Services' Preconditions: checkNotNull. */
public final class c {
    public static <T> T a(T reference) {
        return Objects.requireNonNull(reference);
    }
}
