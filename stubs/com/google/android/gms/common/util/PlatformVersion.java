package com.google.android.gms.common.util;

import android.os.Build;

/** Stand-in for Play Services' platform version checks. */
public final class PlatformVersion {
    /** Whether the platform has TransactionTooLargeException (API 15 and later). */
    public static boolean isAtLeastIceCreamSandwichMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
}
