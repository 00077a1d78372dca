package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** Stand-in for the Play Services value parcelled by xp: its nine fields, compared by value. */
public class xo implements Parcelable {
    public static final xp CREATOR = new xp();

    final String a;
    final int b;
    final int c;
    final String d;
    final String e;
    final boolean f;
    final String g;
    final boolean h;
    final int i;

    public xo(String a, int b, int c, String d, String e, boolean f, String g, boolean h, int i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        xp.a(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof xo)) {
            return false;
        }
        xo o = (xo) object;
        return Objects.equals(a, o.a) && b == o.b && c == o.c && Objects.equals(d, o.d)
                && Objects.equals(e, o.e) && f == o.f && Objects.equals(g, o.g) && h == o.h && i == o.i;
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c, d, e, f, g, h, i);
    }
}
