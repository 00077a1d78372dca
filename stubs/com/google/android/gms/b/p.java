package com.google.android.gms.b;

import android.os.Looper;

/** Stand-in shell for Play Services' GoogleApiClient with the members y overrides. */
public abstract class p {
    /** The message for calls a subclass does not support. */
    private final String a;

    public p(String unsupportedMessage) {
        this.a = unsupportedMessage;
    }

    public abstract Looper a();

    public abstract <A extends com.google.android.gms.common.api.a.c, T extends f.a<? extends com.google.android.gms.common.api.g, A>> T a(T call);

    public abstract void a(au listener);

    public abstract void b(au listener);
}
