/*
 * Static helpers shared by the Robolectric tests. Each test starts activities through start() and
 * then drives them by clicks, with idle() after every action so work the app posts to the main
 * looper has run before the next assertion. Spots are written straight into LocationStore and
 * AppPrefs, and count() reads the location table back through the content provider.
 */
package pl.zentavio.tahdidsaiarati;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

/**
 * Shared steps of the tests: the device as a phone gives it, starting screens, storing spots and
 * pressing dialog buttons.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The application Robolectric creates for the running test, and the context for all stores and
     * preferences here.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs everything posted to the main looper so far. It is called after clicks and starts so
     * that dialogs and list updates the app posts exist before they are read.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the location permission and puts the device at the given place. */
    public static void deviceAt(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time, so it counts as a recent location.
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager records the fix as the last known location and passes it to
        // registered listeners.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        // setup() runs the full create, start, post-create, resume and visible sequence before the
        // looper is idled.
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    /** Stores a spot in the default category and makes it the current one. */
    public static ParkingLocation park(String name, String address, double latitude, double longitude) {
        // getId() is read after insertLocation, so the store is expected to set the new row id on
        // this object before it becomes the current id.
        ParkingLocation location = new ParkingLocation(name, latitude, longitude, System.currentTimeMillis());
        location.setAddress(address);
        location.setCategoryId(1);
        new LocationStore(app()).insertLocation(location);
        AppPrefs.saveCurrentParkingLocationId(app(), location.getId());
        return location;
    }

    /**
     * Counts rows of the location table matching an SQL selection, such as "location._id=5 AND
     * favorite=1". A null selection counts every row.
     */
    public static int count(String selection) {
        Cursor cursor = app().getContentResolver().query(CarLocatorContract.LocationColumns.CONTENT_URI,
                null, selection, null, null);
        return cursor.getCount();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The map area of MainActivity, whose children are the markers. */
    public static ViewGroup mapArea(Activity activity) {
        // The map area is the first child of map_container.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.map_container)).getChildAt(0);
    }

    /**
     * The most recent dialog shown in the current test, or null if none. Robolectric starts each
     * test with no dialogs.
     */
    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * which is one of AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. A button the
     * dialog lacks comes back null and fails the click.
     */
    public static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** Taps the row of the given text inside a view tree. */
    public static void tapText(View view, String text) {
        // Throws a NullPointerException when no view carries that exact text.
        View found = find(view, text);
        found.performClick();
        idle();
    }

    /**
     * Depth-first search in child order, returning the first TextView whose whole text equals the
     * given string. Partial matches do not count.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
