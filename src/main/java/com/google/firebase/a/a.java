package com.google.firebase.a;

import com.google.android.gms.api.ea;
import com.google.android.gms.common.internal.Preconditions;

public final class a {
    private final ea a;

    public static class c {
    }

    public static class b {
    }

    public static class a_2 {
    }

    /**
     * The delegate is checked by Preconditions.checkNotNull before it is stored.
     */
    public a(ea delegate) {
        Preconditions.checkNotNull(delegate);
        this.a = delegate;
    }
}
