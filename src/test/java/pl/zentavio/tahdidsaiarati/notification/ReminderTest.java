/*
 * Parks a car, sets a two-hour reminder through the main screen's dialog, and checks the scheduled
 * alarm, the toast and the button text. It then runs the notification service on the alarm's saved
 * intent and checks the notification's title and the activity intent it opens. A second run, after
 * the saved current parking id is set to 0, must leave the notification count at one.
 */
package pl.zentavio.tahdidsaiarati.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pl.zentavio.tahdidsaiarati.TestSupport.*;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import pl.zentavio.tahdidsaiarati.AppPrefs;
import pl.zentavio.tahdidsaiarati.MainActivity;
import pl.zentavio.tahdidsaiarati.R;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void twoHoursAfterParkingSetsAlarmAndNotificationOpensTheCar() {
        ParkingLocation car = park("Car", "Main St 1", 52.0, 21.0);
        MainActivity activity = start(MainActivity.class);

        activity.findViewById(R.id.parking_notification_button).performClick();
        idle();
        AlertDialog dialog = latestDialog();
        ((NumberPicker) dialog.findViewById(R.id.notification_hours)).setValue(2);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 7200000 ms is 2 h × 3,600,000 ms, so the alarm must fire exactly two hours after the
        // car's stored time.
        assertEquals(car.getTime() + 7200000, alarm.triggerAtTime);
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());
        assertEquals("Reminder 2 h 0 min after parking", text(activity, R.id.parking_notification_button));

        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        NotifyService service = Robolectric.buildService(NotifyService.class, alarmIntent).create().get();
        // onHandleIntent is called directly rather than through a service start, so its work runs
        // on the test thread before the assertions below.
        service.onHandleIntent(alarmIntent);
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        assertEquals("Car", shadowOf(notification).getContentTitle());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The opened intent must carry the same parked location under car_location, matched by id.
        assertEquals(car.getId(), ((ParkingLocation) opens.getParcelableExtra("car_location")).getId());

        AppPrefs.saveCurrentParkingLocationId(activity, 0);
        service.onHandleIntent(alarmIntent);
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
