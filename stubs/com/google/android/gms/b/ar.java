package com.google.android.gms.b;

/** Stand-in shell for the Play Services interface xs implements. */
public interface ar {
}
