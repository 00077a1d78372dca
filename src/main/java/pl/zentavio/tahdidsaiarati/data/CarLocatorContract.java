/*
 * Defines the content URIs the provider serves: a base URI with the app's authority, plus location
 * and category collections. Each collection has helpers to build and parse item URIs that end in a
 * numeric id.
 */
package pl.zentavio.tahdidsaiarati.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class CarLocatorContract {
    public static final Uri CONTENT_URI = Uri.parse("content://pl.zentavio.tahdidsaiarati.app");

    public static final class LocationColumns implements BaseColumns {
        public static final Uri CONTENT_URI = CarLocatorContract.CONTENT_URI.buildUpon().appendPath("location").build();

        /**
         * Throws NumberFormatException when the last path segment is not a number.
         */
        public static long getIdFromUri(Uri uri) {
            return Long.parseLong(uri.getLastPathSegment());
        }

        public static Uri buildUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static final class CategoryColumns implements BaseColumns {
        public static final Uri CONTENT_URI = CarLocatorContract.CONTENT_URI.buildUpon().appendPath("category").build();

        public static long getIdFromUri(Uri uri) {
            return Long.parseLong(uri.getLastPathSegment());
        }

        public static Uri buildUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
