/*
 * Runs each reminder as an IntentService job, off the main thread. It looks up the current parking
 * location by the id kept in preferences and builds a tap action that carries that location to
 * MainActivity. It then posts one notification on the parking channel.
 */
package pl.zentavio.tahdidsaiarati.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import pl.zentavio.tahdidsaiarati.AppPrefs;
import pl.zentavio.tahdidsaiarati.LocationStore;
import pl.zentavio.tahdidsaiarati.MainActivity;
import pl.zentavio.tahdidsaiarati.R;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

/**
 * Started by the reminder alarm: posts a notification for the current parking location, which
 * opens MainActivity with that location. Nothing is posted without a current location.
 */
public class NotifyService extends IntentService {

    public NotifyService() {
        super("notify");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's extras are not read; the location always comes from the stored current id.
        ParkingLocation location = new LocationStore(this).getLocation(AppPrefs.getCurrentParkingLocationId(this));
        if (location == null) {
            return;
        }

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("car_location", location);
        // FLAG_UPDATE_CURRENT makes a pending intent already held for request code 0 take the new
        // location extra instead of keeping the old one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves that channel in place, so this can run
        // on every reminder.
        manager.createNotificationChannel(new NotificationChannel("parking",
                getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(this, "parking")
                .setSmallIcon(R.drawable.ic_map_marker1)
                .setContentTitle(location.getName())
                .setContentText(location.getAddress())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id 1 means a later reminder replaces an earlier one that is still shown.
        manager.notify(1, notification);
    }
}
