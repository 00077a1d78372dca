package com.google.android.gms.common.util;

import android.os.Build;

/** Stand-in for Play Services' platform version checks. */
public final class k {
    /** Whether the platform has TransactionTooLargeException (API 15 and later). */
    public static boolean c() {
        return Build.VERSION.SDK_INT >= 15;
    }
}
