package com.google.android.gms.common.api;

/** Stand-in shell for Play Services' Api: its name, options type (a_2) and client type (c). */
public abstract class a<O extends a.a_2> {
    public interface a_2 {
    }

    public interface c {
    }

    /** The API's name. */
    public abstract String d();
}
