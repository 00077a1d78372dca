/*
 * Converts xo values to and from Android Parcels in the SafeParcel layout. The static writer emits
 * nine tagged fields inside an object header. The reader walks tagged fields until the header's
 * end position and then builds an xo, using a default for each field it did not see. Field ids 2
 * through 10 stand for the same xo members on both sides, so the writer and the reader must change
 * together. The Parcelable.Creator methods only delegate to the typed a overloads.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class xp implements Parcelable.Creator {
    /**
     * finishObjectHeader back-fills the record size at headerStart, so it must run after every
     * field has been written. With the last argument false, a null string writes no field, and the
     * reader then keeps its null default.
     */
    static void a(xo value, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, value.a, false);
        SafeParcelWriter.writeInt(parcel, 3, value.b);
        SafeParcelWriter.writeInt(parcel, 4, value.c);
        SafeParcelWriter.writeString(parcel, 5, value.d, false);
        SafeParcelWriter.writeString(parcel, 6, value.e, false);
        SafeParcelWriter.writeBoolean(parcel, 7, value.f);
        SafeParcelWriter.writeString(parcel, 8, value.g, false);
        SafeParcelWriter.writeBoolean(parcel, 9, value.h);
        SafeParcelWriter.writeInt(parcel, 10, value.i);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * Fields may arrive in any order. A field that never appears keeps its initial value, so an
     * empty record yields null strings, zero ints and false for field 9.
     */
    public xo a(Parcel parcel) {
        boolean field9 = false;
        int field10 = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field8 = null;
        // Field 7 starts as true, unlike field 9, so a record without id 7 reads that flag as
        // true.
        boolean field7 = true;
        String field6 = null;
        String field5 = null;
        int field4 = 0;
        int field3 = 0;
        String field2 = null;
        while (parcel.dataPosition() < end) {
            // If an id repeats, the later value overwrites the earlier one.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // An unknown id is skipped by its encoded size, so the loop stays aligned on
                    // the next header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Stopping beyond end means a field ran past the record's declared size. That case throws
        // a ParseException instead of returning a partly read object.
        if (parcel.dataPosition() == end) {
            return new xo(field2, field3, field4, field5, field6, field7, field8, field9, field10);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Returns an array of nulls of the given length; newArray delegates here.
     */
    public xo[] a(int size) {
        return new xo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
