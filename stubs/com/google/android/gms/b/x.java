package com.google.android.gms.b;

import java.util.Map;

/** Stand-in shell for Play Services' API manager; a is a connected client's request side. */
public final class x {
    public abstract static class a<O> {
        /** The client the calls run on. */
        public abstract com.google.android.gms.common.api.a.c b();

        /** Registrations by listener key. */
        public abstract Map<ai.b<?>, am> c();
    }
}
