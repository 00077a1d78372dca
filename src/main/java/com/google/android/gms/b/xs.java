/*
 * Declares an empty class that implements ar with no members of its own.
 */
package com.google.android.gms.b;

public class xs implements ar {
}
