package com.google.android.gms.b;

/** Stand-in shell for the Play Services registrar of pending calls. */
public interface n {
    void a(f.a<?, ?> call, boolean flag);
}
