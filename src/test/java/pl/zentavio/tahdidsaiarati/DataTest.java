/*
 * Robolectric tests of the storage layer below the screens. They cover moving a parking spot kept
 * in old preference keys into the database on first start, upgrading a version 1 database and
 * which URIs the content provider serves. They also cover deletes with no selection, mapping
 * joined rows to ParkingLocation, and the preference formatting and icon lookup helpers.
 */
package pl.zentavio.tahdidsaiarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static pl.zentavio.tahdidsaiarati.TestSupport.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract.CategoryColumns;
import pl.zentavio.tahdidsaiarati.data.CarLocatorContract.LocationColumns;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private static ContentResolver resolver() {
        return app().getContentResolver();
    }

    @Test
    public void firstRunMovesTheLocationKeptInPreferences() {
        // All six values are stored as strings, numbers included, so the first start has to parse
        // them.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("current_parking_location_id", "7")
                .putString("current_parking_location_name", "Old spot")
                .putString("current_parking_location_lat", "52.5")
                .putString("current_parking_location_lng", "21.5")
                .putString("current_parking_location_time", "1234")
                .putString("current_parking_location_address", "Main St 1")
                .commit();

        // Starting the activity runs the move; the toolbar then shows the moved name.
        MainActivity activity = start(MainActivity.class);
        assertEquals("Old spot", text(activity, R.id.toolbar_name));
        ParkingLocation moved = new LocationStore(app()).getLocation(AppPrefs.getCurrentParkingLocationId(app()));
        assertEquals("Old spot", moved.getName());
        assertEquals(52.5, moved.getLatitude(), 0);
        assertEquals(21.5, moved.getLongitude(), 0);
        assertEquals(1234, moved.getTime());
        assertEquals("Main St 1", moved.getAddress());
        // The moved spot gets the photo value Default rather than an empty one.
        assertEquals("Default", moved.getPhoto());
    }

    @Test
    public void upgradeFromVersionOneAddsCategories() {
        File file = app().getDatabasePath("carlocator.db");
        file.getParentFile().mkdirs();
        // The file is built by hand before the provider first opens it, so that opening finds
        // version 1 and runs the upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, description TEXT,"
                + " time INTEGER, latitude REAL, longitude REAL, address TEXT, photo TEXT, map_image TEXT,"
                + " favorite INTEGER);");
        // Only name, time and coordinates are filled; every other column starts null.
        old.execSQL("INSERT INTO location (name, time, latitude, longitude) VALUES ('Kept', 1, 2, 3);");
        old.setVersion(1);
        old.close();

        Cursor location = resolver().query(LocationColumns.CONTENT_URI, null, null, null, null);
        location.moveToFirst();
        ParkingLocation kept = LocationStore.toLocation(location);
        assertEquals("Kept", kept.getName());
        // The upgrade puts old rows into category 1, and photo and map image read back as that
        // category's name and icon, Default and icm_default.
        assertEquals(1, kept.getCategoryId());
        assertEquals("Default", kept.getPhoto());
        assertEquals("icm_default", kept.getMapImage());
    }

    @Test
    public void providerRejectsUnknownAndIdUrisAndTypesLocations() {
        Uri unknown = Uri.parse("content://pl.zentavio.tahdidsaiarati.app/other");
        Uri locationId = LocationColumns.buildUri(1);
        // Each call must throw UnsupportedOperationException: an unknown path, delete or update on
        // a single location, delete on a single category, and a type for the category table.
        Runnable[] rejected = {
                () -> resolver().query(unknown, null, null, null, null),
                () -> resolver().insert(unknown, new ContentValues()),
                () -> resolver().delete(locationId, null, null),
                () -> resolver().update(locationId, new ContentValues(), null, null),
                () -> resolver().delete(CategoryColumns.buildUri(1), null, null),
                () -> resolver().getType(CategoryColumns.CONTENT_URI),
        };
        for (Runnable call : rejected) {
            try {
                call.run();
                fail();
            } catch (UnsupportedOperationException expected) {
                // the provider serves only the table URIs here
            }
        }
        // Location URIs do have types: the table gets a dir type and a single row an item type,
        // under the same authority and path.
        assertEquals("vnd.android.cursor.dir/pl.zentavio.tahdidsaiarati.app/location",
                resolver().getType(LocationColumns.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/pl.zentavio.tahdidsaiarati.app/location", resolver().getType(locationId));
    }

    @Test
    public void nullDeleteSelectionEmptiesTheTable() {
        park("A", "", 1, 1);
        park("B", "", 2, 2);
        // A null selection removes every row, and the return value still counts them, two here.
        assertEquals(2, resolver().delete(LocationColumns.CONTENT_URI, null, null));
        assertEquals(0, count(null));
    }

    @Test
    public void toLocationMapsTheJoinedColumns() {
        ParkingLocation stored = new ParkingLocation("Name", 52.25, 21.75, 5000);
        stored.setAddress("Address");
        stored.setDescription("Description");
        stored.setFavorite(1);
        stored.setCategoryId(1);
        // insertLocation is expected to set the new id on the object, since the lookups below use
        // stored.getId().
        new LocationStore(app()).insertLocation(stored);

        ParkingLocation read = new LocationStore(app()).getLocation(stored.getId());
        assertEquals(stored.getId(), read.getId());
        // Photo and map image come back as Default and icm_default, the name and icon of category
        // 1, even though neither was set.
        assertEquals("Name Description Address 1 1 Default icm_default",
                read.getName() + " " + read.getDescription() + " " + read.getAddress() + " "
                        + read.getFavorite() + " " + read.getCategoryId() + " " + read.getPhoto() + " "
                        + read.getMapImage());
        assertEquals(5000, read.getTime());
        assertEquals(52.25, read.getLatitude(), 0);
        assertEquals(21.75, read.getLongitude(), 0);
        // An id with no row gives null rather than an exception.
        assertNull(new LocationStore(app()).getLocation(stored.getId() + 1));
    }

    @Test
    public void preferenceFormatsAndIconLookups() {
        // 5400000 ms is 90 minutes, shown as 1 h 30 min; 2700000 ms is 45 minutes, shown with no
        // hour part.
        assertEquals("Reminder 1 h 30 min after parking", AppPrefs.formatOldNotification(5400000L, app()));
        assertEquals("Reminder 45 min after parking", AppPrefs.formatOldNotification(2700000L, app()));
        // null and empty names give -1, an unknown name gives 0 and a known one its drawable id;
        // the category rows treat anything not above 0 as no icon.
        assertEquals(-1, AppPrefs.getDrawableResId(app(), null));
        assertEquals(-1, AppPrefs.getDrawableResId(app(), ""));
        assertEquals(0, AppPrefs.getDrawableResId(app(), "icm_unknown"));
        assertEquals(R.drawable.icm_fish, AppPrefs.getDrawableResId(app(), "icm_fish"));
    }
}
