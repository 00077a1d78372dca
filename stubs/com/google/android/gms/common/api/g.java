package com.google.android.gms.common.api;

/** Stand-in shell for Play Services' Result type. */
public interface g {
}
