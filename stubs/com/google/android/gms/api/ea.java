package com.google.android.gms.api;

/** Stand-in shell for the Play Services delegate handed to firebase's a. */
public interface ea {
}
