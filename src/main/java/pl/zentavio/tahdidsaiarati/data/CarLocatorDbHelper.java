/*
 * Creates and upgrades the SQLite database behind the provider: a location table and a category
 * table, linked through location.category_id. On first creation it also moves a parking location
 * kept in SharedPreferences into the new location table and stores the new row id back through
 * AppPrefs. It then inserts a default category with id 1, which such rows point to. Upgrading from
 * version 1 adds the category table, the default category and the category_id column.
 */
package pl.zentavio.tahdidsaiarati.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import pl.zentavio.tahdidsaiarati.AppPrefs;
import pl.zentavio.tahdidsaiarati.R;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

public class CarLocatorDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. onUpgrade only
     * handles a step from 1 to this value.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "carlocator.db";
    /**
     * Kept for reading preferences and string resources during onCreate and onUpgrade, which
     * receive only the database.
     */
    private Context context;

    public CarLocatorDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Rebuilds the saved parking location from separate preference strings. Returns null when
     * latitude or longitude is missing, which the default "no" marks. The name is passed as the
     * Location provider and also set as the name. The id defaults to "1" when it is not stored.
     */
    private ParkingLocation readCurrentParkingLocation(Context context) {
        ParkingLocation parkingLocation;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString(context.getString(R.string.pref_current_parking_location_id), "1");
        String name = prefs.getString(context.getString(R.string.pref_current_parking_location_name), "");
        String latitude = prefs.getString(context.getString(R.string.pref_current_parking_location_lat), "no");
        String longitude = prefs.getString(context.getString(R.string.pref_current_parking_location_lng), "no");
        String time = prefs.getString(context.getString(R.string.pref_current_parking_location_time), "");
        String description = prefs.getString(context.getString(R.string.pref_current_parking_location_description), "");
        String address = prefs.getString(context.getString(R.string.pref_current_parking_location_address), "");

        if (!latitude.equals("no") && !longitude.equals("no")) {
            parkingLocation = new ParkingLocation(name, Double.valueOf(latitude), Double.valueOf(longitude), Long.valueOf(time));
            parkingLocation.setDescription(description);
            parkingLocation.setName(name);
            parkingLocation.setId(Long.valueOf(id));
            parkingLocation.setAddress(address);
        } else {
            parkingLocation = null;
        }

        return parkingLocation;
    }

    private void createCategoryTable(SQLiteDatabase sqLiteDatabase) {
        final String CATEGORY_TABLE_CREATE = "CREATE TABLE category ("
                + CarLocatorContract.CategoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "category_name TEXT, "
                + "category_icon TEXT );";
        sqLiteDatabase.execSQL(CATEGORY_TABLE_CREATE);
    }

    private void insertCurrentLocation(SQLiteDatabase sqLiteDatabase) {
        ParkingLocation parkingLocation = readCurrentParkingLocation(context);
        if (parkingLocation != null) {
            ContentValues values = new ContentValues();
            // The row's name column takes the provider string, which the constructor set from the
            // stored name, and the row is placed in category 1.
            values.put("name", parkingLocation.getProvider());
            values.put("description", parkingLocation.getDescription());
            values.put("time", parkingLocation.getTime());
            values.put("latitude", parkingLocation.getLatitude());
            values.put("longitude", parkingLocation.getLongitude());
            values.put("address", parkingLocation.getAddress());
            values.put("category_id", 1L);

            // SQLiteDatabase.insert returns -1 on failure, and that value would also be saved as
            // the current id.
            Long id = sqLiteDatabase.insert("location", null, values);
            AppPrefs.saveCurrentParkingLocationId(context, id);
        }
    }

    private void insertDefaultCategory(SQLiteDatabase sqLiteDatabase) {
        ContentValues values = new ContentValues();
        // Fixed at id 1 so that category_id 1, written by insertCurrentLocation and
        // addCategoryColumn, finds this row in the provider's join. AUTOINCREMENT then gives later
        // categories higher ids.
        values.put(CarLocatorContract.CategoryColumns._ID, 1);
        values.put("category_name", context.getString(R.string.default_category));
        values.put("category_icon", "icm_default");

        sqLiteDatabase.insert("category", null, values);
    }

    private void addCategoryColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE location ADD COLUMN category_id INTEGER;");

        // Puts every existing location into the default category so that the join finds a category
        // for each row.
        sqLiteDatabase.execSQL("UPDATE location SET category_id= 1;");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        final String LOCATION_TABLE_CREATE = "CREATE TABLE location ("
                + CarLocatorContract.LocationColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "description TEXT, "
                + "time INTEGER, "
                + "latitude REAL, "
                + "longitude REAL, "
                + "address TEXT, "
                + "photo TEXT, "
                + "map_image TEXT, "
                + "favorite INTEGER, "
                + "category_id INTEGER );";

        sqLiteDatabase.execSQL(LOCATION_TABLE_CREATE);
        createCategoryTable(sqLiteDatabase);
        // The location row is inserted before the default category exists. No foreign key is
        // declared, so this order is accepted, and the link resolves once category 1 is added.
        insertCurrentLocation(sqLiteDatabase);
        insertDefaultCategory(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any other pair of versions leaves the database unchanged. The category table and its
        // default row are created before the category_id column is added and filled with 1.
        if (oldVersion == 1 && newVersion == DATABASE_VERSION) {
            createCategoryTable(sqLiteDatabase);
            insertDefaultCategory(sqLiteDatabase);
            addCategoryColumn(sqLiteDatabase);
        }
    }
}
