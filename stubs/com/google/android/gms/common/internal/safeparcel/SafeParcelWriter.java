package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Stand-in for the SafeParcel writer: each field is a header int (id in the low 16 bits, payload
 * length in the high 16 bits, or 0xFFFF there followed by an int length) and then its payload.
 */
public class SafeParcelWriter {
    /** Header id of the object itself, checked by the reader. */
    static final int OBJECT = 0x4f42;

    /** Opens the object header with a placeholder length; returns the payload start. */
    public static int beginObjectHeader(Parcel parcel) {
        return begin(parcel, OBJECT);
    }

    /** Patches the length of the object (or field) that started at start. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeInt(parcel, id, value ? 1 : 0);
    }

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
