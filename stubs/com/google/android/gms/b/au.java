package com.google.android.gms.b;

/** Stand-in shell for a Play Services connection listener. */
public interface au {
}
