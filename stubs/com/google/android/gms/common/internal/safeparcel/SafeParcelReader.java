package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Stand-in for the SafeParcel reader of the format SafeParcelWriter writes; every read leaves the position
 * at the end the field's header gives, so a field running past its object ends up past its end.
 */
public class SafeParcelReader {
    /** Malformed parcel data. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    /** Reads the object header; returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (getFieldId(header) != SafeParcelWriter.OBJECT) {
            throw new ParseException("Expected object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /** Skips a field by its length. */
    public static void skipUnknownField(Parcel parcel, int header) {
        int size = size(parcel, header);
        skipTo(parcel, parcel.dataPosition() + size);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    /**
     * Accepts any field size; the real SafeParcelReader throws unless it is 4.
     */
    public static int readInt(Parcel parcel, int header) {
        int size = size(parcel, header);
        int end = parcel.dataPosition() + size;
        int value = parcel.readInt();
        skipTo(parcel, end);
        return value;
    }

    /** Reads a String; a zero-length field is null. */
    public static String createString(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int end = parcel.dataPosition() + size;
        String value = parcel.readString();
        skipTo(parcel, end);
        return value;
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    private static void skipTo(Parcel parcel, int position) {
        if (position < 0 || position > parcel.dataSize()) {
            throw new ParseException("Field runs past the data to " + position, parcel);
        }
        parcel.setDataPosition(position);
    }
}
