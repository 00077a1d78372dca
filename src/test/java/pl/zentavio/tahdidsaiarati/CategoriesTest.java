/*
 * Robolectric test of the category screen. It adds and edits categories through the dialog and
 * reads the table back through the content provider to check names and icon keys. It then swipes
 * rows to check which categories can be deleted.
 */
package pl.zentavio.tahdidsaiarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pl.zentavio.tahdidsaiarati.TestSupport.*;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * Lists name:icon for each row in id order, taking the second and third columns of the
     * category table.
     */
    private static String categories() {
        StringBuilder names = new StringBuilder();
        Cursor cursor = app().getContentResolver().query(CarLocatorContract.CategoryColumns.CONTENT_URI,
                null, null, null, "_id");
        while (cursor.moveToNext()) {
            names.append(cursor.getString(1)).append(':').append(cursor.getString(2)).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * The spinner position picks the icon; in the test below positions 4 and 7 give icm_shop and
     * icm_gasstation.
     */
    private static void saveIn(String name, int icon) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_category_name)).setText(name);
        ((Spinner) dialog.findViewById(R.id.dialog_category_spinner)).setSelection(icon);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Drags a finger 200 px to the right over the row. */
    private static void swipeRight(ViewGroup list, int row) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The finger goes down at x 10, moves to 110 and lifts at 210, each event 1 ms after
            // the last, all at the row's vertical middle.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i, actions[i], 10 + 100 * i, y, 0));
        }
        idle();
    }

    @Test
    public void addEditAndSwipeRules() {
        MainActivity activity = start(MainActivity.class);
        activity.showScreen(3);
        idle();
        ViewGroup list = activity.findViewById(R.id.category_list);
        assertEquals("Default", text(list.getChildAt(0).findViewById(R.id.category_item_name)));

        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("New category", shadowOf(latestDialog()).getTitle().toString());
        // An empty name saves nothing: the table still holds only Default afterwards.
        saveIn("", 1);
        assertEquals("Default:icm_default", categories());
        activity.findViewById(R.id.fab).performClick();
        idle();
        saveIn("Shops", 4);
        assertEquals("Default:icm_default Shops:icm_shop", categories());

        list.getChildAt(1).performClick();
        idle();
        assertEquals("Shops", ((EditText) latestDialog().findViewById(R.id.dialog_category_name)).getText().toString());
        saveIn("Fuel", 7);
        assertEquals("Default:icm_default Fuel:icm_gasstation", categories());
        assertEquals("Fuel", text(list.getChildAt(1).findViewById(R.id.category_item_name)));

        activity.findViewById(R.id.fab).performClick();
        idle();
        saveIn("Trees", 2);
        park("Car", "", 1, 1);
        // Puts the current car into category 2, the one saved as Shops and renamed Fuel, so that
        // category counts as in use.
        new LocationStore(activity).updateLocation(withCategory(2));

        swipeRight(list, 0);
        // Swiping the Default row neither deletes it nor shows a toast.
        assertNull(ShadowToast.getLatestToast());
        swipeRight(list, 1);
        // The category in use by the car is refused with a toast and stays in the table.
        assertEquals("This category cannot be deleted", ShadowToast.getTextOfLatestToast());
        swipeRight(list, 2);
        assertEquals("Default:icm_default Fuel:icm_gasstation", categories());
        // Only Trees, which nothing uses, is deleted, and the list shrinks to two rows.
        assertEquals(2, list.getChildCount());
    }

    /**
     * Loads the current parking location and changes only its category, for updateLocation to
     * store.
     */
    private static pl.zentavio.tahdidsaiarati.model.ParkingLocation withCategory(long categoryId) {
        pl.zentavio.tahdidsaiarati.model.ParkingLocation car =
                new LocationStore(app()).getLocation(AppPrefs.getCurrentParkingLocationId(app()));
        car.setCategoryId(categoryId);
        return car;
    }
}
