package com.google.android.gms.b;

/** Stand-in shell for a listener registration held by a client; a releases it. */
public class am {
    public final a a;

    public am(a registration) {
        this.a = registration;
    }

    public interface a {
        void a();
    }
}
