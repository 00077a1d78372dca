/*
 * Reads and writes the app's settings in the default SharedPreferences, and adds a few helpers:
 * looking up a drawable by name, formatting an elapsed time, and checking whether an intent has an
 * activity that can handle it. Most numeric values, including ids, times and the map type, are
 * stored as strings and parsed back with Long.valueOf or Integer.valueOf. Each getter must
 * therefore read its key in the same string form its saver writes. Every save calls commit, which
 * writes synchronously before returning; its boolean result is not checked.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppPrefs {
    /**
     * Key for the notification time. It is a literal in code, while the other keys come from
     * string resources.
     */
    public static String NOTIFICATION_TIME_KEY = "notification_time";

    /**
     * Returns the drawable id for a resource name in this package, or -1 for a null or empty name.
     * getIdentifier itself returns 0 when no drawable has that name, so callers test the result
     * with > 0 to catch both cases.
     */
    public static int getDrawableResId(Context context, String icon) {
        if (icon != null && !icon.isEmpty()) {
            return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        }
        return -1;
    }

    public static long getNotificationTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields the default "0", so the method returns 0. A stored value that is
        // not a decimal long makes Long.valueOf throw NumberFormatException.
        String timeString = prefs.getString(NOTIFICATION_TIME_KEY, "0");
        Log.e("get", "notification " + timeString);
        return Long.valueOf(timeString);
    }

    /**
     * Builds a localized text from an elapsed time in milliseconds, and uses the format with hours
     * when there is at least one whole hour. For 5,400,000 ms, toHours is 1 and toMinutes % 60 is
     * 30, so the hours format gets 1 and 30. For 600,000 ms, toHours is 0, so the other format
     * gets 10. A null time throws when it is unboxed.
     */
    public static String formatOldNotification(Long time, Context context) {
        if (TimeUnit.MILLISECONDS.toHours(time) > 0) {
            return context.getString(R.string.old_notification_with_hours_text, TimeUnit.MILLISECONDS.toHours(time),
                    TimeUnit.MILLISECONDS.toMinutes(time) % 60);
        } else {
            return context.getString(R.string.old_notification_text, TimeUnit.MILLISECONDS.toMinutes(time) % 60);
        }
    }

    public static void saveMapType(Context context, int mapType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Stored as a string so that getMapType can parse it with Integer.valueOf.
        prefsEditor.putString(context.getString(R.string.pref_map_type_key), String.valueOf(mapType));
        prefsEditor.commit();
    }

    public static void saveNotificationTime(Context context, long notificationTime) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(NOTIFICATION_TIME_KEY, Long.toString(notificationTime));
        prefsEditor.commit();
        Log.e("save", "notification " + Long.toString(notificationTime));
    }

    public static void saveRemindRate(Context context, boolean remindRate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(context.getString(R.string.pref_remind_rate), remindRate);
        prefsEditor.commit();
    }

    /**
     * True when at least one activity can take the intent. MATCH_DEFAULT_ONLY limits the query to
     * activities that accept CATEGORY_DEFAULT, which are the ones startActivity can pick for an
     * implicit intent.
     */
    public static boolean isIntentResolvable(Context context, Intent mapIntent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    public static long getCurrentParkingLocationId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the id written by saveCurrentParkingLocationId, or 0 when none has been saved.
        return Long.valueOf(prefs.getString(context.getString(R.string.pref_current_parking_location_id), "0"));
    }

    public static void saveCurrentParkingLocationId(Context context, long currentLocationId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(context.getString(R.string.pref_current_parking_location_id), String.valueOf(currentLocationId));
        prefsEditor.commit();
    }

    public static int getMapType(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "1" when no map type has been saved.
        return Integer.valueOf(prefs.getString(context.getString(R.string.pref_map_type_key), "1"));
    }

    public static void saveInstallTime(Context context, long time) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(context.getString(R.string.pref_install_time), String.valueOf(time));
        prefsEditor.commit();
    }

    public static String getUnits(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to the string of the meters unit key when the user has not picked units.
        return  prefs.getString(context.getString(R.string.pref_units_key), context.getString(R.string.pref_units_meter_key));
    }

    public static void saveRemindRateTime(Context context, long time) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(context.getString(R.string.pref_remind_rate_time), String.valueOf(time));
        prefsEditor.commit();
    }

    /**
     * Both history flags, this one and the delete confirmation, default to true when they have
     * never been set.
     */
    public static boolean isHistoryShowMap(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.pref_history_show_map_key), true);
    }

    public static boolean isHistoryDeleteConfirm(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return  prefs.getBoolean(context.getString(R.string.pref_history_delete_confirm_key), true);
    }

    public static long getInstallTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both stored times, this one and the remind-rate time, read as 0 until their savers have
        // run.
        return  Long.valueOf(prefs.getString(context.getString(R.string.pref_install_time), "0"));
    }

    public static long getRemindRateTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return  Long.valueOf(prefs.getString(context.getString(R.string.pref_remind_rate_time), "0"));
    }

    public static boolean isRemindRate(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so rating reminders stay on until saveRemindRate stores false.
        return  prefs.getBoolean(context.getString(R.string.pref_remind_rate), true);
    }

}
