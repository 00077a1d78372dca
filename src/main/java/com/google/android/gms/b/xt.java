/*
 * Key that identifies an API object, optionally together with its options, for hash-based lookups.
 * Keys made without options follow identity rules: each equals only itself and hashes by identity.
 * Keys with options compare the api and the options by value. The hash is computed once, at
 * construction.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.internal.Objects;

public final class xt<O extends com.google.android.gms.common.api.a.a_2> {
    private final com.google.android.gms.common.api.a<O> c;
    private final int b;
    // True for keys made without options; such keys are only equal to themselves.
    private final boolean a;
    private final O d;

    private xt(com.google.android.gms.common.api.a<O> api) {
        this.a = true;
        this.c = api;
        this.d = null;
        // An identity hash keeps two option-less keys for the same api apart.
        this.b = System.identityHashCode(this);
    }

    private xt(com.google.android.gms.common.api.a<O> api, O options) {
        this.a = false;
        this.c = api;
        this.d = options;
        // The hash is cached here, so the options must not change in ways that affect hashCode
        // while the key is in use.
        this.b = Objects.hashCode(this.c, this.d);
    }

    public static <O extends com.google.android.gms.common.api.a.a_2> xt<O> a(com.google.android.gms.common.api.a<O> api) {
        return new xt<>(api);
    }

    public static <O extends com.google.android.gms.common.api.a.a_2> xt<O> a(com.google.android.gms.common.api.a<O> api,
            O options) {
        return new xt<>(api, options);
    }

    public String a() {
        return this.c.d();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof xt)) {
            return false;
        }
        xt other = (xt) object;
        // Two distinct objects are never equal if either one has no options; the same object was
        // already accepted above.
        if (this.a || other.a || !Objects.equal(this.c, other.c)
                || !Objects.equal(this.d, other.d)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.b;
    }
}
