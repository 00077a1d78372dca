/*
 * Adapts a connectionless client n to the p interface. The looper and call execution are delegated
 * to the wrapped client, and listener registration and unregistration do nothing. The message
 * given to p's constructor is the text for methods this client does not support.
 */
package com.google.android.gms.b;

import android.os.Looper;

public class y<O extends com.google.android.gms.common.api.a.a_2> extends p {
    private final com.google.android.gms.common.api.n<O> a;

    public y(com.google.android.gms.common.api.n<O> client) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.a = client;
    }

    @Override
    public Looper a() {
        return this.a.e();
    }

    @Override
    public <A extends com.google.android.gms.common.api.a.c, T extends f.a<? extends com.google.android.gms.common.api.g, A>> T a(T call) {
        return this.a.a(call);
    }

    @Override
    public void a(au listener) {
    }

    @Override
    public void b(au listener) {
    }
}
