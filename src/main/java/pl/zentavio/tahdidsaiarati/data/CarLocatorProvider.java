/*
 * Serves location and category rows from the helper's database through content URIs under one
 * authority. A UriMatcher turns each URI into a code, and every operation switches on that code,
 * throwing UnsupportedOperationException for any URI it does not handle. Location reads go through
 * a shared query builder that left-joins each location with its category; category reads use the
 * category table alone. Insert, update and delete notify the URI they were given, and query
 * registers its URI on the returned cursor, so observers of that cursor hear of the changes.
 */
package pl.zentavio.tahdidsaiarati.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class CarLocatorProvider extends ContentProvider {
    /**
     * Codes returned by URI_MATCHER; they only need to be distinct from one another.
     */
    private static final int LOCATION = 100;
    private static final int LOCATION_WITH_ID = 101;
    private static final int CATEGORY_WITH_ID = 102;
    private static final int CATEGORY = 103;
    private static final UriMatcher URI_MATCHER = buildUriMatcher();
    private static final SQLiteQueryBuilder QUERY_BUILDER = new SQLiteQueryBuilder();
    private CarLocatorDbHelper dbHelper;

    static {
        // Runs after QUERY_BUILDER is assigned, because static initializers run in textual order.
        // Both tables have an _id column, so location selections and projections must qualify it
        // as location._id or category._id. The LEFT JOIN keeps locations whose category_id matches
        // no category and fills their category columns with null.
        QUERY_BUILDER.setTables("location LEFT JOIN category ON location.category_id = category._id");
    }

    /**
     * The authority here must match CarLocatorContract.CONTENT_URI. The # wildcard matches only a
     * numeric segment, so location/abc yields NO_MATCH and an UnsupportedOperationException.
     */
    static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI("pl.zentavio.tahdidsaiarati.app", "location", LOCATION);
        matcher.addURI("pl.zentavio.tahdidsaiarati.app", "location/#", LOCATION_WITH_ID);
        matcher.addURI("pl.zentavio.tahdidsaiarati.app", "category", CATEGORY);
        matcher.addURI("pl.zentavio.tahdidsaiarati.app", "category/#", CATEGORY_WITH_ID);

        return matcher;
    }

    private Cursor queryLocationById(String[] projection, long id) {
        String[] selectionArgs = {Long.toString(id)};

        // Qualified as location._id because the join also carries category._id.
        return QUERY_BUILDER.query(dbHelper.getReadableDatabase(), projection, "location._id=?", selectionArgs, null, null, null);
    }

    private Cursor queryLocations(String[] projection, String sortOrder, String selection, String[] selectionArgs) {
        // The caller's selection, arguments and sort order are passed through unchanged and apply
        // to the joined tables.
        return QUERY_BUILDER.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    private Cursor queryCategoryById(String[] projection, long id) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // Reads the category table on its own, without the join.
        return database.query("category", projection, "category._id=?", new String[]{Long.toString(id)}, null, null, null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedRows = 0;
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final int match = URI_MATCHER.match(uri);

        // The literal "1" matches every row and lets delete return the number of rows removed.
        if (null == selection) {
            selection = "1";
        }

        // Only collection URIs are accepted here; an item URI such as location/5 throws. To delete
        // single rows, pass an _id selection instead.
        switch (match) {
            case LOCATION: {
                deletedRows = database.delete("location", selection, selectionArgs);
                break;
            }
            case CATEGORY: {
                deletedRows = database.delete("category", selection, selectionArgs);
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri:" + uri);
        }
        // Observers are notified only when at least one row was removed.
        if (0 != deletedRows) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deletedRows;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        int match = URI_MATCHER.match(uri);

        // Only location URIs have a MIME type; category URIs throw here.
        switch (match) {
            case LOCATION_WITH_ID: {
                type = "vnd.android.cursor.item/pl.zentavio.tahdidsaiarati.app/location";
                break;
            }
            case LOCATION: {
                type = "vnd.android.cursor.dir/pl.zentavio.tahdidsaiarati.app/location";
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final int match = URI_MATCHER.match(uri);
        long id;
        Uri returnUri;

        switch (match) {
            case LOCATION: {
                id = database.insert("location", null, values);
                // insert returns -1 on failure, which is turned into an SQLException. On success
                // the returned URI ends in the new row id, for example location/12 for id 12.
                if (id > 0) {
                    returnUri = CarLocatorContract.LocationColumns.buildUri(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            }
            case CATEGORY: {
                id = database.insert("category", null, values);
                if (id > 0) {
                    returnUri = CarLocatorContract.CategoryColumns.buildUri(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notifies the collection URI the caller passed, not the new item URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper. The database file is opened, and created or upgraded if
        // needed, on the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new CarLocatorDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        int match = URI_MATCHER.match(uri);

        switch (match) {
            case LOCATION_WITH_ID: {
                long id = CarLocatorContract.LocationColumns.getIdFromUri(uri);
                cursor = queryLocationById(projection, id);
                break;
            }
            case LOCATION: {
                cursor = queryLocations(projection, sortOrder, selection, selectionArgs);
                break;
            }
            case CATEGORY_WITH_ID: {
                long id = CarLocatorContract.CategoryColumns.getIdFromUri(uri);
                cursor = queryCategoryById(projection, id);
                break;
            }
            case CATEGORY: {
                cursor =  dbHelper.getReadableDatabase().query(
                        "category",
                        projection,
                        selection,
                        selectionArgs,
                        null, null, sortOrder);
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Registers the requested URI, so a notifyChange on that URI reaches the observers of this
        // cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final int match = URI_MATCHER.match(uri);
        int modifiedRows;

        // Unlike delete, this method passes a null selection through unchanged, which updates
        // every row. Item URIs throw.
        switch (match) {
            case LOCATION: {
                    modifiedRows = database.update("location", values, selection, selectionArgs);
                break;
            }
            case CATEGORY: {
                modifiedRows = database.update("category", values, selection, selectionArgs);
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri : " + uri);
        }
        // Notifies observers even when no row was changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return modifiedRows;
    }
}
