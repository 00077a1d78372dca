package com.google.firebase.a;

import com.google.android.gms.api.ea;

public final class a {
    private final ea a;

    public static class c {
    }

    public static class b {
    }

    public static class a_2 {
    }

    /**
     * The delegate is checked by c.a before it is stored.
     */
    public a(ea delegate) {
        com.google.android.gms.common.internal.c.a(delegate);
        this.a = delegate;
    }
}
