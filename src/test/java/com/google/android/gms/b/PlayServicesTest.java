/*
 * Robolectric tests that fix how the library's parcel reader and API keys behave. A parcelled
 * value reads back equal, and the reader skips unknown fields, fills missing ones with defaults
 * and rejects a field that runs past its object's end. Keys built with options compare by those
 * options.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    /**
     * Answers d() with "api", which the last test reads back through the key's a().
     */
    private static final a<a.a_2> API = new a<a.a_2>() {
        @Override
        public String d() {
            return "api";
        }
    };

    private static final a.a_2 OPTIONS = new a.a_2() {
    };

    @Test
    public void parcelledValueReadsBackFieldByField() {
        xo value = new xo("a", 1, 2, null, "e", false, "g", true, 9);
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(value, xo.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void unknownFieldsAreSkippedMissingOnesKeepDefaultsAndOverreadIsRejected() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 42 goes first and is expected to be skipped, while field 2 fills the first
        // constructor argument.
        SafeParcelWriter.writeString(parcel, 42, "unknown", false);
        SafeParcelWriter.writeString(parcel, 2, "known", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        xo read = new xp().a(parcel);
        // The other arguments show the defaults for missing fields, including true in the sixth
        // place.
        assertEquals(new xo("known", 0, 0, null, null, true, null, false, 0), read);

        Parcel overread = Parcel.obtain();
        start = SafeParcelWriter.beginObjectHeader(overread);
        // A header whose upper 16 bits claim 64 bytes for field 3, though only one 4-byte int
        // follows before the object ends.
        overread.writeInt(64 << 16 | 3);
        overread.writeInt(5);
        SafeParcelWriter.finishObjectHeader(overread, start);
        // The padding keeps the parcel long enough, so the failure comes from passing the object's
        // end, not the parcel's.
        overread.writeByteArray(new byte[64]);
        overread.setDataPosition(0);
        try {
            new xp().a(overread);
            fail();
        } catch (SafeParcelReader.ParseException expected) {
            assertTrue(expected.getMessage().startsWith("Overread"));
        }
    }

    @Test
    public void keysWithoutOptionsEqualOnlyThemselves() {
        xt<a.a_2> bare = xt.a(API);
        assertEquals(bare, bare);
        // Two keys built alike without options are expected to differ.
        assertFalse(bare.equals(xt.a(API)));
        assertEquals(xt.a(API, OPTIONS), xt.a(API, OPTIONS));
        assertEquals(xt.a(API, OPTIONS).hashCode(), xt.a(API, OPTIONS).hashCode());
        // A second, distinct options instance makes otherwise alike keys unequal.
        assertNotEquals(xt.a(API, OPTIONS), xt.a(API, new a.a_2() {
        }));
        assertEquals("api", bare.a());
    }
}
