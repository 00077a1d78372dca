/*
 * Robolectric tests of the parking history list. Each test stores spots directly through
 * LocationStore, starts MainActivity and switches to screen 4, whose fragment holds the list view.
 * It then reads or taps rows of that list. The tests cover row order, the category and favorite
 * filters together with the selection string the fragment builds, and the row buttons for edit,
 * favorite, park and delete. They also cover the optional map thumbnail and the adapter's row
 * types and date text. Rows are reached by position among the laid-out ListView children, so every
 * inserted row must be on screen at once.
 */
package pl.zentavio.tahdidsaiarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zentavio.tahdidsaiarati.TestSupport.*;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import pl.zentavio.tahdidsaiarati.model.Category;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

/**
 * The h2000dp qualifier gives a very tall screen, so the ListView lays out a child view for every
 * row and getChildAt(row) finds each one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HistoryTest {

    /**
     * Stores a spot at 52, 21 with an empty address and returns it. Its getId() is used
     * afterwards, so the insert is expected to set the new row id on the object. time orders the
     * rows, categoryId feeds the category filter and favorite (0 or 1) feeds the favorite filter.
     */
    private ParkingLocation spot(String name, long time, long categoryId, int favorite) {
        ParkingLocation location = new ParkingLocation(name, 52, 21, time);
        location.setAddress("");
        location.setCategoryId(categoryId);
        location.setFavorite(favorite);
        new LocationStore(app()).insertLocation(location);
        return location;
    }

    /**
     * Starts a fresh activity each time, so a test can call this again after changing preferences
     * and see them applied.
     */
    private MainActivity openHistory() {
        MainActivity activity = start(MainActivity.class);
        activity.showScreen(4);
        idle();
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.fragment_list_list_view);
    }

    /**
     * Concatenates the name of every row the adapter's cursor currently holds, in list order.
     * Column 1 is read as the name, which is what the expected strings such as "BCA" rely on.
     */
    private static String names(MainActivity activity) {
        StringBuilder names = new StringBuilder();
        Cursor cursor = ((LocationListAdapter) list(activity).getAdapter()).getCursor();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            names.append(cursor.getString(1));
        }
        return names.toString();
    }

    /**
     * Opens a row's edit dialog, types the new name and confirms. Rows are counted from the top of
     * the list as shown, newest first.
     */
    private static void editRow(MainActivity activity, int row, String name) {
        list(activity).getChildAt(row).findViewById(R.id.list_location_item_button_edit).performClick();
        idle();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_description_name)).setText(name);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Valid only while the history screen fills fragment_container, otherwise the cast fails.
     */
    private static ListActivityFragment fragment(MainActivity activity) {
        return (ListActivityFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void rowsAreNewestFirstAndFiltersNarrowThem() {
        // Category "Shops" is inserted so category 2 exists for the filter. Spots B and C belong
        // to it.
        Category shops = new Category();
        shops.setName("Shops");
        new LocationStore(app()).insertCategory(shops);
        spot("A", 1000, 1, 1);
        spot("B", 3000, 2, 0);
        spot("C", 2000, 2, 1);
        MainActivity activity = openHistory();
        // Newest first: B (3000), C (2000), A (1000). With no filter the selection string is
        // empty.
        assertEquals("BCA", names(activity));
        assertEquals("", fragment(activity).buildSelection());

        ((Spinner) activity.findViewById(R.id.toolbar_spinner)).setSelection(2);
        idle();
        assertEquals("BC", names(activity));
        // Toolbar spinner position 2 is expected to filter on category_id=2, which drops A.
        assertEquals("category_id=2", fragment(activity).buildSelection());

        shadowOf(activity).clickMenuItem(R.id.action_filter_favorite);
        idle();
        assertEquals("C", names(activity));
        // The favorite filter adds to the category filter rather than replacing it, leaving only C
        // (favorite, category 2).
        assertEquals("favorite=1 AND category_id=2", fragment(activity).buildSelection());

        ((Spinner) activity.findViewById(R.id.toolbar_spinner)).setSelection(0);
        idle();
        // Spinner position 0 removes the category clause but keeps the favorite clause, so both
        // favorites C and A remain.
        assertEquals("CA", names(activity));
        assertEquals("favorite=1", fragment(activity).buildSelection());
    }

    @Test
    public void rowTapFavoriteParkAndDelete() {
        // Row 0 is Current (time 2000) and row 1 is Old (time 1000). Current is also made the
        // current parking spot.
        ParkingLocation old = spot("Old", 1000, 1, 0);
        ParkingLocation current = spot("Current", 2000, 1, 0);
        AppPrefs.saveCurrentParkingLocationId(app(), current.getId());
        MainActivity activity = openHistory();
        ListView list = list(activity);
        LocationListAdapter adapter = (LocationListAdapter) list.getAdapter();

        // Tapping an unselected row selects it, and tapping it again clears the selection back to
        // -1.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(1, adapter.getSelectedPosition());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(-1, adapter.getSelectedPosition());

        editRow(activity, 1, "Older");
        assertEquals(1, count("location._id=" + old.getId() + " AND name='Older'"));
        // Renaming another row must not change which spot is current.
        assertEquals("Current", activity.getCurrentParking().getName());

        list.getChildAt(1).findViewById(R.id.list_location_item_favorite).performClick();
        idle();
        assertEquals(1, count("location._id=" + old.getId() + " AND favorite=1"));

        // The park button makes that row's spot current and switches back to screen 1, whose
        // toolbar shows the renamed spot.
        list.getChildAt(1).findViewById(R.id.list_location_item_button_park).performClick();
        idle();
        assertEquals(old.getId(), AppPrefs.getCurrentParkingLocationId(activity));
        assertEquals(1, activity.currentScreen);
        assertEquals("Older", text(activity, R.id.toolbar_name));

        activity.showScreen(4);
        idle();
        // The list is looked up again after switching screens, so the following clicks reach the
        // list now shown.
        list = list(activity);
        list.getChildAt(0).findViewById(R.id.list_location_item_button_delete).performClick();
        idle();
        // With the default preferences, deleting asks for confirmation first. Deleting the
        // non-current row leaves the current id unchanged.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count("location._id=" + current.getId()));
        assertEquals(old.getId(), AppPrefs.getCurrentParkingLocationId(activity));

        // With history_delete_confirm false, the delete button acts at once with no dialog. It
        // removes the last remaining spot, and since that spot was current, the current id falls
        // to 0.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("history_delete_confirm", false).commit();
        list.getChildAt(0).findViewById(R.id.list_location_item_button_delete).performClick();
        idle();
        assertEquals(0, count(null));
        assertEquals(0, AppPrefs.getCurrentParkingLocationId(activity));

        ParkingLocation later = spot("Later", 3000, 1, 0);
        // A new history screen is opened so the newly inserted spot appears as row 0.
        editRow(openHistory(), 0, "Renamed");
        assertEquals(1, count("location._id=" + later.getId() + " AND name='Renamed'"));
    }

    @Test
    public void mapImageShowsWhenPresentAndNotWhenSwitchedOff() throws IOException {
        ParkingLocation withMap = spot("Map", 2000, 1, 0);
        spot("NoMap", 1000, 1, 0);
        // A 4x4 bitmap is written as map<id>.jpg for the newer spot only. The newer spot is row 0,
        // which is then expected to show an image 4 pixels wide.
        File dir = new File(app().getFilesDir(), "map_images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "map" + withMap.getId() + ".jpg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = openHistory();
        ImageView map = list(activity).getChildAt(0).findViewById(R.id.list_location_item_map);
        assertEquals(4, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
        ImageView noMap = list(activity).getChildAt(1).findViewById(R.id.list_location_item_map);
        // Drawables are compared by constant state, because each getDrawable call may return a
        // different object for the same resource.
        assertEquals(app().getDrawable(R.drawable.no_image).getConstantState(),
                noMap.getDrawable().getConstantState());

        // After history_show_map is turned off, a newly opened screen is expected to hide the
        // thumbnail view completely (GONE), not show a placeholder.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("history_show_map", false).commit();
        activity = openHistory();
        assertEquals(View.GONE, list(activity).getChildAt(0).findViewById(R.id.list_location_item_map).getVisibility());
    }

    @Test
    public void rowTypesAndDates() {
        spot("A", 1000, 1, 0);
        ParkingLocation b = spot("B", 2000, 1, 0);
        // The cursor is sorted by "time" ascending, so row 0 is A and row 1 is B, the reverse of
        // the history screen's order.
        LocationListAdapter adapter = new LocationListAdapter(app(),
                app().getContentResolver().query(pl.zentavio.tahdidsaiarati.data.CarLocatorContract
                        .LocationColumns.CONTENT_URI, null, null, null, "time"), -1);
        // The view type depends on two flags. Normal means neither, selected means the selected
        // position only, current means the current item id only, and current-selected means both
        // on the same row.
        assertEquals(adapter.viewTypeNormal, adapter.getItemViewType(1));
        adapter.setSelectedPosition(0);
        assertEquals(adapter.viewTypeSelected, adapter.getItemViewType(0));
        adapter.setCurrentItemId(b.getId());
        assertEquals(adapter.viewTypeCurrent, adapter.getItemViewType(1));
        adapter.setSelectedPosition(1);
        assertEquals(adapter.viewTypeCurrentSelected, adapter.getItemViewType(1));

        // Android's DateUtils reads Robolectric's clock.
        long now = ShadowSystem.currentTimeMillis();
        // A timestamp from today is expected to start with "Today" followed by two spaces.
        assertTrue(adapter.formatDate(now).startsWith("Today  "));
        assertFalse(adapter.formatDate(now - 3 * 86400000L).startsWith("Today"));
        // Dates three and four days back must format differently, so older dates carry the day
        // itself rather than a shared relative label.
        assertNotEquals(adapter.formatDate(now - 3 * 86400000L), adapter.formatDate(now - 4 * 86400000L));
    }
}
