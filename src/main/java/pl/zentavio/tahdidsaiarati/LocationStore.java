/*
 * Wraps the app's content provider for parking locations and categories, converting between cursor
 * rows, ContentValues and the ParkingLocation and Category models. Each instance holds only a
 * Context and asks its ContentResolver for every query, insert, update or delete; the callers in
 * this code create one per operation. Reads return new model objects or fill a list the caller
 * passes in. Updates and deletes pick rows by id through a selection.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract.CategoryColumns;
import pl.zentavio.tahdidsaiarati.data.CarLocatorContract.LocationColumns;
import pl.zentavio.tahdidsaiarati.model.Category;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

public class LocationStore {

    Context context;

    public LocationStore(Context context) {
        this.context = context;
    }

    /**
     * Retrieve a {@link pl.zentavio.tahdidsaiarati.model.ParkingLocation} from a cursor of the content provider.
     */
    public static ParkingLocation toLocation(Cursor cursor) {
        // Reads columns by fixed position: 0 is the id, 1 the name, 2 the description, 4 and 5 the
        // coordinates, 6 the address, 9 the favorite flag and 10 the category id. The provider's
        // projection must keep this column order. The name goes to the constructor and is set
        // again below.
        ParkingLocation parkingLocation = new ParkingLocation(cursor.getString(1), cursor.getDouble(4), cursor.getDouble(5), cursor.getLong(3));
        parkingLocation.setAddress(cursor.getString(6));
        parkingLocation.setDescription(cursor.getString(2));
        parkingLocation.setId(cursor.getLong(0));
        parkingLocation.setFavorite(cursor.getInt(9));
        parkingLocation.setName(cursor.getString(1));
        parkingLocation.setCategoryId(cursor.getLong(10));
        // The category name and icon are looked up by column name, so the cursor must include
        // those category columns. They end up in the photo and map image fields.
        parkingLocation.setPhoto(cursor.getString(cursor.getColumnIndex("category_name")));
        parkingLocation.setMapImage(cursor.getString(cursor.getColumnIndex("category_icon")));

        return parkingLocation;
    }

    /**
     * Write a {@link Category} out to content values for the content provider.
     */
    public ContentValues toValues(Category category) {
        ContentValues values = new ContentValues();
        values.put("category_name", category.name);
        values.put("category_icon", category.icon);
        return values;
    }

    /**
     * Returns all categories ordered by _ID; the caller owns the cursor and must close it.
     */
    public Cursor queryCategories(){

        Cursor cursor = context.getContentResolver().query(CategoryColumns.CONTENT_URI, null, null, null, BaseColumns._ID);
        return cursor;
    }


    public ParkingLocation getLocation(long id) {
        // Retrieve the location from the content provider:
        Cursor cursor = context.getContentResolver().query(
                LocationColumns.buildUri(id), null, null, null, null);

        ParkingLocation parkingLocation = null;

        // An unknown id gives null instead of an exception, and the cursor is closed on both
        // paths.
        if (cursor.getCount() == 0) {
            cursor.close();
            return parkingLocation;
        }

        cursor.moveToFirst();

        parkingLocation = toLocation(cursor);
        cursor.close();

        return parkingLocation;
    }

    /**
     * Changes only the favorite column of the row whose _id matches, passing the id as a selection
     * argument.
     */
    public void setFavorite(int favorite, long id){

        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        context.getContentResolver().update(LocationColumns.CONTENT_URI, values, "_id=?", new String[]{Long.toString(id)});
    }

    /**
     * Clears dataList first, so the caller's list ends up with exactly the stored categories. With
     * showDefault true, a synthetic "all" entry with id 0 and the default icon comes first, so two
     * stored categories give three entries.
     */
    public void loadCategories(ArrayList<Category> dataList, boolean showDefault){

        Cursor cursor = queryCategories();
        dataList.clear();
        if (showDefault){
            Category category1 = new Category();
            category1.setId(0);
            category1.setName(context.getString(R.string.category_all));
            category1.setIcon("icm_default");
            dataList.add(category1);
        }
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
            category.setName(cursor.getString(cursor.getColumnIndex("category_name")));
            category.setIcon(cursor.getString(cursor.getColumnIndex("category_icon")));
            dataList.add(category);
        }
        cursor.close();

    }
    /**
     * Writes name, description and category id only; time, coordinates, address and favorite keep
     * their stored values.
     */
    public void updateLocation(ParkingLocation location){

        ContentValues values = new ContentValues();
        values.put("name", location.getName());
        values.put("description", location.getDescription());
        values.put("category_id", location.getCategoryId());
        context.getContentResolver().update(LocationColumns.CONTENT_URI, values, "_id=?", new String[]{Long.toString(location.getId())});

    }

    /**
     * Asks the provider for a single count(*) column named "count". A null or empty cursor gives
     * 0.
     */
    public long countLocationsInCategory(long id){

        Cursor cursor = context.getContentResolver().query(LocationColumns.CONTENT_URI, new String[]{"count(*) as count"}, "category_id=" + id, null, null);
        long count = 0;

        if (cursor != null && cursor.moveToNext()) {
            count = cursor.getLong(cursor.getColumnIndex("count"));
        }
        if (cursor != null)
            cursor.close();
        return count;
    }

    /**
     * Insert a new {@link pl.zentavio.tahdidsaiarati.model.ParkingLocation} through the content provider.
     */
    public long insertLocation(ParkingLocation parkingLocation) {

        ContentValues values = new ContentValues();
        values.put("name", parkingLocation.getName());
        values.put("description", parkingLocation.getDescription());
        values.put("time", parkingLocation.getTime());
        values.put("latitude", parkingLocation.getLatitude());
        values.put("longitude", parkingLocation.getLongitude());
        values.put("address", parkingLocation.getAddress());
        values.put("favorite", parkingLocation.getFavorite());
        values.put("category_id", parkingLocation.getCategoryId());

        // The provider returns the new row's URI. Its id is parsed out and set on parkingLocation,
        // so the caller's object carries the stored id.
        Uri uri = context.getContentResolver().insert(LocationColumns.CONTENT_URI, values);
        long pathId = LocationColumns.getIdFromUri(uri);
        parkingLocation.setId(pathId);
        return pathId;
    }

    /* Category Helper methods */

    /**
     * Insert a new {@link Category} through the content provider.
     */
    public void insertCategory(Category category) {
        context.getContentResolver().insert(CategoryColumns.CONTENT_URI, this.toValues(category));
    }

    /**
     * Removes the Category.
     *
     * @param id of the {@link pl.zentavio.tahdidsaiarati.model.Category} to be removed
     */
    public void deleteCategory(long id) {
        // Deletes the category row by _ID only; this method sends no request for the locations
        // that refer to it.
        context.getContentResolver().delete(CategoryColumns.CONTENT_URI,
                BaseColumns._ID + "=" + id, null);
    }

    /**
     * Updates a {@link Category} through the content provider, as found by the category's {@link BaseColumns#_ID}.
     */
    public void updateCategory(Category category) {
        // Overwrites name and icon of the row whose _ID equals category.id.
        context.getContentResolver().update(CategoryColumns.CONTENT_URI,
                this.toValues(category), BaseColumns._ID + "=" + category.id, null);
    }


}
