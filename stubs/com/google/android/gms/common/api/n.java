package com.google.android.gms.common.api;

import android.os.Looper;

/** Stand-in shell for Play Services' connectionless API client. */
public abstract class n<O extends a.a_2> {
    public abstract Looper e();

    public abstract <A extends a.c, T extends com.google.android.gms.b.f.a<? extends g, A>> T a(T call);
}
