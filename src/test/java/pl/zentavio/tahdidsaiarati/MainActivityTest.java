/*
 * Robolectric tests of MainActivity's main map screen. Each test sets the device location or
 * stores a current spot through TestSupport, then starts a fresh activity so it reads that state
 * on creation. They check the toolbar info, parking by long press or by the park button, the map
 * bar buttons, editing the spot, and the drawer items. They also check recreation, sharing, back
 * handling, and inputs that must leave the current spot alone. The map is reached through
 * activity.googleMap and through mapArea, whose child views are the markers.
 */
package pl.zentavio.tahdidsaiarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zentavio.tahdidsaiarati.TestSupport.*;

import android.app.AlertDialog;
import java.util.ArrayList;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import pl.zentavio.tahdidsaiarati.model.Category;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void openShowsAppNameWithoutCarAndCarInfoWithOne() {
        // With no stored spot, the title stays the app name and the camera is expected to center
        // on the device location.
        deviceAt(54.352, 18.6466);
        MainActivity activity = start(MainActivity.class);
        assertEquals("Car Locator", activity.getActionBar().getTitle());
        assertEquals(54.352, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(18.6466, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_info_container).getVisibility());

        // Each park call replaces the current spot id in the preferences, and the following start
        // reads it.
        park("Office", "Main St 1", 52.0, 21.0);
        activity = start(MainActivity.class);
        assertEquals("Office", text(activity, R.id.toolbar_name));
        assertEquals("Main St 1", text(activity, R.id.toolbar_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_info_container).getVisibility());

        park("Home", "", 52.0, 21.0);
        activity = start(MainActivity.class);
        assertEquals("Home", text(activity, R.id.toolbar_name));
        // An empty address hides the address line while the name stays visible.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_address).getVisibility());
    }

    @Test
    public void longPressOnMapAndConfirmParksThere() {
        MainActivity activity = start(MainActivity.class);
        // The camera is first moved to 50.5, 19.5. The long click on the map area carries no
        // coordinates, and the test expects the new spot at that camera target.
        activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                com.google.android.gms.maps.model.CameraPosition.builder().target(new LatLng(50.5, 19.5)).zoom(17f).build()));
        mapArea(activity).performLongClick();
        idle();
        AlertDialog dialog = latestDialog();
        assertEquals("Park here", shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        long id = AppPrefs.getCurrentParkingLocationId(activity);
        assertEquals(1, count("location._id=" + id + " AND latitude=50.5 AND longitude=19.5"));
        // After confirming, the map area is expected to hold exactly one marker. The address
        // service is started with the new spot under the extra "car_location".
        assertEquals(1, mapArea(activity).getChildCount());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(CarLocationAddressService.class.getName(), service.getComponent().getClassName());
        assertEquals(id, ((ParkingLocation) service.getParcelableExtra("car_location")).getId());
    }

    @Test
    public void parkButtonParksAtTheDeviceLocation() {
        deviceAt(51.25, 22.5);
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.parking_park_button).performClick();
        idle();

        // The park button stores the device position as the new current spot. It gets the default
        // name "parking", and the distance shown is 0 m because the device is at the spot.
        ParkingLocation stored = new LocationStore(activity).getLocation(AppPrefs.getCurrentParkingLocationId(activity));
        assertEquals(51.25, stored.getLatitude(), 0);
        assertEquals(22.5, stored.getLongitude(), 0);
        assertEquals("parking", text(activity, R.id.toolbar_name));
        assertEquals("0 m to the car", text(activity, R.id.parking_distance));
    }

    @Test
    public void mapBarMovesCameraNavigatesAndDescribes() {
        deviceAt(52.0, 21.0);
        park("Car", "Main St 1", 52.2, 21.2);
        MainActivity activity = start(MainActivity.class);

        // Device at 52.0, 21.0 and car at 52.2, 21.2. The my-location and marker buttons center on
        // each point in turn.
        activity.findViewById(R.id.map_bar_my_location).performClick();
        assertEquals(52.0, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        activity.findViewById(R.id.map_bar_marker).performClick();
        assertEquals(52.2, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        activity.findViewById(R.id.map_bar_bounds).performClick();
        // The bounds button centers between the two points: (52.0 + 52.2) / 2 = 52.1 and (21.0 +
        // 21.2) / 2 = 21.1.
        assertEquals(52.1, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(21.1, activity.googleMap.getCameraPosition().target.longitude, 1e-9);

        activity.findViewById(R.id.map_bar_navigate).performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Navigation asks first. When nothing can handle the navigation intent, a toast is shown
        // instead of starting an activity.
        assertEquals("No navigation application found", ShadowToast.getTextOfLatestToast());

        // Registers a handler for exactly the intent the app is expected to build: a
        // google.navigation URI with the car's coordinates, restricted to the Maps package.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=52.2,21.2"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.apps.maps";
        info.activityInfo.name = "Navigation";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(navigation, info);
        activity.findViewById(R.id.map_bar_navigate).performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(navigation.getData(), shadowOf(activity).getNextStartedActivity().getData());

        ImageView description = activity.findViewById(R.id.map_bar_description);
        // The description button is laid out at its drawable's natural height.
        assertEquals(description.getDrawable().getIntrinsicHeight(), description.getHeight());
        description.performClick();
        idle();
        assertEquals("Description", shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void editingTheSpotUpdatesStoreToolbarAndMarker() {
        // "Shops" becomes category 2. Dialog spinner position 1 is expected to store
        // category_id=2.
        Category category = new Category();
        category.setName("Shops");
        category.setIcon("icm_shop");
        new LocationStore(app()).insertCategory(category);
        ParkingLocation car = park("Car", "Main St 1", 52.0, 21.0);
        MainActivity activity = start(MainActivity.class);

        activity.findViewById(R.id.map_bar_description).performClick();
        idle();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_description_name)).setText("Mall");
        ((EditText) dialog.findViewById(R.id.dialog_description_description)).setText("Level -2");
        ((Spinner) dialog.findViewById(R.id.dialog_description_category)).setSelection(1);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, count("location._id=" + car.getId()
                + " AND name='Mall' AND description='Level -2' AND category_id=2"));
        assertEquals("Mall", text(activity, R.id.toolbar_name));
        // The marker is the first child of the map area and shows the spot name as text. The
        // spot's map image is expected to follow the chosen category's icon.
        assertEquals("Mall", text(mapArea(activity).getChildAt(0)));
        assertEquals("icm_shop", activity.getCurrentParking().getMapImage());
    }

    @Test
    public void drawerSetsMapTypeAndSwitchesScreens() {
        deviceAt(52.0, 21.0);
        park("Car", "Main St 1", 52.2, 21.2);
        // Built without the visible step that setup() adds and without idling before the clicks.
        // The map type and camera buttons are used on an activity in that state, and the satellite
        // background must still appear once idle() runs.
        MainActivity loading = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        loading.onNavigationItemSelected(new RoboMenuItem(R.id.nav_map_type_satelite));
        loading.findViewById(R.id.map_bar_my_location).performClick();
        loading.findViewById(R.id.map_bar_bounds).performClick();
        idle();
        assertEquals(0xFF4E6B45, ((ColorDrawable) mapArea(loading).getBackground()).getColor());

        MainActivity activity = start(MainActivity.class);
        View drawer = activity.findViewById(R.id.nav_view);

        openDrawer(activity);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        tapText(drawer, "Satellite");
        assertEquals(2, AppPrefs.getMapType(activity));
        // Choosing Satellite in the drawer stores map type 2 and gives the same map background as
        // the direct call above.
        assertEquals(0xFF4E6B45, ((ColorDrawable) mapArea(activity).getBackground()).getColor());

        String[] items = {"History", "Info", "Categories"};
        Class<?>[] screens = {ListActivityFragment.class, InfoFragment.class, CategoryModelFragment.class};
        // Each content item must close the drawer and put its own fragment into
        // fragment_container. The drawer is reopened before every tap.
        for (int i = 0; i < items.length; i++) {
            openDrawer(activity);
            tapText(drawer, items[i]);
            assertEquals(View.GONE, drawer.getVisibility());
            assertTrue(screens[i].isInstance(activity.getFragmentManager().findFragmentById(R.id.fragment_container)));
        }
        // Settings is a separate activity rather than a fragment.
        tapText(drawer, "Settings");
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the toolbar's drawer button by its content description and clicks it. It fails with an
     * index error if the toolbar has no such button.
     */
    private static void openDrawer(MainActivity activity) {
        ArrayList<View> buttons = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(buttons, "Open navigation drawer",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();
    }

    @Test
    public void recreationKeepsTheSpotParkedAfterTheReminderOpenedTheApp() {
        ParkingLocation car = park("Car", "Main St 1", 52.0, 21.0);
        // The starting intent carries the first car under "car_location", as when a reminder opens
        // the app. A second spot is then saved with a one-hour reminder (3600000 ms), which makes
        // "Other" current.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("car_location", car)).setup();
        idle();
        controller.get().onParkingSaved(new ParkingLocation("Other", 50.0, 20.0, System.currentTimeMillis()));
        controller.get().onTimeSet(3600000L);
        long other = AppPrefs.getCurrentParkingLocationId(app());

        // recreate() builds the activity again from the same intent, which still names the first
        // car. The later spot must stay current, its reminder text must survive, and there must be
        // one panel and one marker, not duplicates.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertEquals(other, AppPrefs.getCurrentParkingLocationId(activity));
        assertEquals("Reminder 1 h 0 min after parking", text(activity, R.id.parking_notification_button));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.panel_container)).getChildCount());
        assertEquals(1, mapArea(activity).getChildCount());
    }

    @Test
    public void shareSendsAddressAndCoordinates() {
        park("Car", "Main St 1", 52.5, 21.25);
        MainActivity activity = start(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share menu starts a chooser. The actual send intent sits in its EXTRA_INTENT, with
        // the address followed by the coordinates in parentheses.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My car is parked at Main St 1 (52.5, 21.25)", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesDrawerThenReturnsToMapThenLeaves() {
        MainActivity activity = start(MainActivity.class);
        android.support.v4.widget.DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is open while screen 4 is shown, so each back press has a different job.
        drawer.openDrawer(0);
        activity.showScreen(4);
        idle();

        // The first back press only closes the drawer, the second returns to screen 1, and only
        // the third finishes the activity.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(0));
        assertEquals(4, activity.currentScreen);
        activity.onBackPressed();
        idle();
        assertEquals(1, activity.currentScreen);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderInThePastUpdateForAnotherSpotAndClearedCarChangeNothing() {
        ParkingLocation car = park("Car", "Main St 1", 52.0, 21.0);
        MainActivity activity = start(MainActivity.class);

        // A reminder time of minus one minute is rejected silently: no time is stored and no toast
        // is shown.
        activity.onTimeSet(-60000L);
        assertEquals(0, AppPrefs.getNotificationTime(activity));
        assertNull(ShadowToast.getLatestToast());

        // The broadcast names a spot whose id is one past the current one. Its address must not
        // overwrite the toolbar, which still shows the current spot's address.
        ParkingLocation other = new ParkingLocation("Other", 1, 1, 0);
        other.setId(car.getId() + 1);
        other.setAddress("Elsewhere");
        Bundle extras = new Bundle();
        extras.putParcelable("car_location", other);
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("pl.zentavio.tahdidsaiarati.intent.update_address").putExtras(extras));
        idle();
        assertEquals("Main St 1", text(activity, R.id.toolbar_address));

        // Clearing the current id to 0 and cycling pause and resume must clear the spot, its
        // marker and the toolbar info.
        AppPrefs.saveCurrentParkingLocationId(activity, 0);
        activity.onPause();
        activity.onResume();
        assertNull(activity.getCurrentParking());
        assertEquals(0, mapArea(activity).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_info_container).getVisibility());
    }
}
