package com.google.android.gms.b;

import com.google.android.gms.common.api.Status;

/** Stand-in shell for Play Services' API call holder; a is a call run on a client. */
public final class f {
    public abstract static class a<R extends com.google.android.gms.common.api.g, A extends com.google.android.gms.common.api.a.c> {
        /** Runs the call on the client. */
        public abstract void a(A client);

        /** Fails the call with a status. */
        public abstract void a(Status status);
    }
}
