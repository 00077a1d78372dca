package pl.zentavio.tahdidsaiarati;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

/**
 * Parking panel under the map: follows the device location while attached, shows the distance to
 * the parked car in the unit chosen in Settings, parks at the device location and opens the
 * reminder dialog.
 */
public class ParkingFragment extends android.support.v4.app.Fragment implements LocationListener {

    /**
     * Set by the first non-null last known location, then replaced by every fix from any enabled
     * provider.
     */
    private Location location;
    /**
     * The host activity, set in onAttach and cleared in onDetach; the update methods return early
     * while it is null.
     */
    private ParkingCallback callback;
    private TextView distanceView;
    private Button notificationButton;

    /**
     * The device's last known location, null until one is known.
     */
    public Location getLocation() {
        return location;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking, container, false);
        distanceView = view.findViewById(R.id.parking_distance);
        notificationButton = view.findViewById(R.id.parking_notification_button);

        view.findViewById(R.id.parking_park_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parking needs the device location; the callback stores the spot and makes it
                // current.
                if (location != null) {
                    callback.onParkingSaved(new ParkingLocation("parking", location.getLatitude(),
                            location.getLongitude(), System.currentTimeMillis()));
                    // Refreshed at once rather than on the next fix, since the current parking
                    // just changed.
                    updateDistance();
                    updateNotificationButton();
                }
            }
        });

        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a parked car there is no time to offset the reminder from, so no dialog
                // is shown.
                if (callback.getCurrentParking() != null) {
                    new NotificationDialog().show(getFragmentManager(), "notification");
                }
            }
        });

        updateDistance();
        updateNotificationButton();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ParkingCallback, or this cast throws
        // ClassCastException.
        callback = (ParkingCallback) context;
        // Runs before onCreateView, so the first fixes may arrive while the views are still null.
        startLocationUpdates();
    }

    @Override
    public void onDetach() {
        // Removes this listener from every provider it was registered with, so no fix arrives
        // after detach.
        super.onDetach();
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unit may have been changed in Settings meanwhile.
        updateDistance();
        updateNotificationButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty array means the request was interrupted. Only the first entry, fine location,
        // is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    /**
     * Asks for the location permission when it is missing; otherwise starts from the last known
     * location of each enabled provider and listens for new ones.
     */
    private void startLocationUpdates() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The result comes back in onRequestPermissionsResult, which calls this method again
            // once permission is granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location lastLocation = locationManager.getLastKnownLocation(provider);
            // A location already set is never overwritten, so the first provider with a last known
            // location wins.
            if (lastLocation != null && location == null) {
                location = lastLocation;
            }
            // At most one update per provider every 5000 ms or 5 m of movement; all providers feed
            // this same listener.
            locationManager.requestLocationUpdates(provider, 5000, 5, this);
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        updateDistance();
        updateNotificationButton();
    }

    /**
     * Shows the distance in metres, or in feet for any other unit setting; empty without a car.
     */
    private void updateDistance() {
        // Reached from onAttach before the view exists, and from fixes that arrive while no
        // callback is set.
        if (distanceView == null || callback == null) {
            return;
        }
        ParkingLocation car = callback.getCurrentParking();
        if (location == null) {
            distanceView.setText(R.string.parking_no_location);
        } else if (car == null) {
            distanceView.setText("");
        } else if (AppPrefs.getUnits(getActivity()).equals(getString(R.string.pref_units_meter_key))) {
            distanceView.setText(getString(R.string.parking_distance_meters,
                    Math.round(location.distanceTo(car))));
        } else {
            // 3.28084 feet per metre: 100 m shows as 328 ft.
            distanceView.setText(getString(R.string.parking_distance_feet,
                    Math.round(location.distanceTo(car) * 3.28084)));
        }
    }

    /**
     * The reminder button works only with a parked car; its label shows a reminder that is still
     * ahead as its offset from the parking time.
     */
    public void updateNotificationButton() {
        if (notificationButton == null || callback == null) {
            return;
        }
        ParkingLocation car = callback.getCurrentParking();
        long notificationTime = callback.getNotificationTime();
        notificationButton.setEnabled(car != null);
        // A reminder already in the past falls back to the default label.
        if (car != null && notificationTime > System.currentTimeMillis()) {
            // The offset from parking, e.g. 5400000 ms reads as 1 h 30 min.
            notificationButton.setText(AppPrefs.formatOldNotification(notificationTime - car.getTime(), getActivity()));
        } else {
            notificationButton.setText(R.string.parking_notification_button);
        }
    }

    public interface ParkingCallback {
        void onParkingSaved(ParkingLocation location);

        ParkingLocation getCurrentParking();

        long getNotificationTime();
    }

    /**
     * Picks the reminder as hours and minutes after the parking time and hands the offset in
     * milliseconds to the activity.
     */
    public static class NotificationDialog extends android.support.v4.app.DialogFragment {

        public interface TimeSetListener {
            void onTimeSet(Long time);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Inflated with no parent because the dialog supplies the container.
            LinearLayout view = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_notification, null);
            final NumberPicker hours = view.findViewById(R.id.notification_hours);
            final NumberPicker minutes = view.findViewById(R.id.notification_minutes);
            // The minimums stay at the NumberPicker default of 0, so the offset runs from 0 to 23
            // h 59 min.
            hours.setMaxValue(23);
            minutes.setMaxValue(59);

            return new android.support.v7.app.AlertDialog.Builder(getActivity()).
                    setTitle(R.string.dialog_notification_title).
                    setView(view).
                    setNegativeButton(R.string.dialog_button_cancel, null).
                    setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                        // The activity must implement TimeSetListener. The long literals keep the
                        // sum in long arithmetic; 1 h 30 min gives 3600000 + 1800000 = 5400000 ms.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((TimeSetListener) getActivity()).onTimeSet(hours.getValue() * 3600000L + minutes.getValue() * 60000L);
                        }
                    }).
                    create();
        }
    }
}
