/*
 * Robolectric tests of the smaller screens and the rating prompt. They cover the info screen and
 * activity, the units setting and its effect on the distance text, the list and category
 * activities, and the prompt's timing and star-dependent replies. The rating state lives in
 * AppPrefs, so each step sets install and reminder times there before starting MainActivity, then
 * presses dialog buttons and reads the preferences back.
 */
package pl.zentavio.tahdidsaiarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zentavio.tahdidsaiarati.TestSupport.*;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000.
     */
    private static final long DAY = 86400000L;

    @Test
    public void infoShowsNameAndVersion() {
        MainActivity activity = start(MainActivity.class);
        activity.showScreen(2);
        idle();
        assertEquals("Car Locator v1.0", text(activity, R.id.info_app_name_version));
        assertEquals("Info", activity.getActionBar().getTitle());
    }

    @Test
    public void unitsSettingShowsItsEntryAndSwitchesThePanel() {
        SettingsActivity settings = start(SettingsActivity.class);
        // The settings screen's PreferenceFragment sits in android.R.id.content. The units summary
        // shows the entry label, not the stored value.
        ListPreference units = (ListPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("units");
        assertEquals("Meters", units.getSummary());
        // Calling the change listener directly only updates the summary and returns true to accept
        // the value. setValue below is what stores "feet" for MainActivity.
        assertTrue(units.getOnPreferenceChangeListener().onPreferenceChange(units, "feet"));
        assertEquals("Feet", units.getSummary());

        deviceAt(52.0, 21.0);
        park("Car", "", 52.001, 21.0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // The car is 0.001 degree of latitude north of the device, about 111 m. After pause and
        // resume, the same distance reads in feet: about 111.2 m times 3.281 gives 365 ft.
        assertEquals("111 m to the car", text(activity, R.id.parking_distance));
        units.setValue("feet");
        main.pause().resume();
        assertEquals("365 ft to the car", text(activity, R.id.parking_distance));
    }

    /**
     * Backdates the install time. When reminded is true, it also backdates the last reminder time
     * by the same amount; otherwise that time is 0. days * DAY is computed as a long, so large day
     * counts do not overflow.
     */
    private static void installedDaysAgo(int days, boolean reminded) {
        AppPrefs.saveInstallTime(app(), System.currentTimeMillis() - days * DAY);
        AppPrefs.saveRemindRateTime(app(), reminded ? System.currentTimeMillis() - days * DAY : 0);
    }

    /**
     * Six days since install is past the waiting period, so starting MainActivity shows the star
     * prompt. The dialog returned is the reply that follows confirming the stars.
     */
    private static AlertDialog rateWithStars(float stars) {
        installedDaysAgo(6, false);
        start(MainActivity.class);
        AlertDialog dialog = latestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return latestDialog();
    }

    @Test
    public void ratePromptWaitsFiveDaysAndFollowsTheStars() {
        // The first start records an install time. At four days the prompt must not appear.
        start(MainActivity.class);
        assertTrue(AppPrefs.getInstallTime(app()) > 0);
        installedDaysAgo(4, false);
        start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Three stars get only a thanks message, and afterwards the app stops reminding.
        AlertDialog thanks = rateWithStars(3);
        assertEquals("Thanks for rating!", shadowOf(thanks).getMessage().toString());
        press(thanks, AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppPrefs.isRemindRate(app()));

        AppPrefs.saveRemindRate(app(), true);
        // Four stars lead to the store question. The neutral button keeps reminding on and moves
        // the reminder time to now, within the last day.
        AlertDialog store = rateWithStars(4);
        assertEquals("Would you rate this app in the store?", shadowOf(store).getMessage().toString());
        press(store, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(AppPrefs.isRemindRate(app()));
        assertTrue(AppPrefs.getRemindRateTime(app()) > System.currentTimeMillis() - DAY);

        // With reminding on and the last reminder six days back, the store question comes straight
        // away without the stars. The negative button turns reminding off.
        installedDaysAgo(6, true);
        start(MainActivity.class);
        store = latestDialog();
        assertEquals("Would you rate this app in the store?", shadowOf(store).getMessage().toString());
        press(store, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(AppPrefs.isRemindRate(app()));

        AppPrefs.saveRemindRate(app(), true);
        MainActivity activity = start(MainActivity.class);
        // The positive button on the store question turns reminding off and opens the app's market
        // page.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppPrefs.isRemindRate(app()));
        assertEquals("market://details?id=pl.zentavio.tahdidsaiarati",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void listCategoryAndInfoActivitiesOpenWithTheirScreens() {
        // One stored spot gives the list activity one row, and its category spinner starts on
        // "All".
        park("Car", "", 1, 1);
        ListActivity list = start(ListActivity.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.fragment_list_list_view)).getAdapter().getCount());
        assertEquals("All", text(list.findViewById(R.id.spinner_category_text)));

        ActivityController<CategoryActivity> categoryScreen = Robolectric.buildActivity(CategoryActivity.class).setup();
        // The category screen is recreated before the checks, so title, list and add button must
        // work after recreation too.
        categoryScreen.recreate();
        idle();
        CategoryActivity categories = categoryScreen.get();
        assertEquals("Categories", categories.getActionBar().getTitle());
        assertEquals("Default", text(categories, R.id.category_item_name));
        categories.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("New category", shadowOf(latestDialog()).getTitle().toString());

        InfoActivity info = start(InfoActivity.class);
        assertEquals("Info", info.getActionBar().getTitle());
        assertEquals("Car Locator v1.0", text(info, R.id.info_app_name_version));
    }
}
