/*
 * Runs a map for remembering where the car is parked. It keeps the current parking spot in
 * carLocation and shows it as a single marker on a Google Maps fragment. A navigation drawer swaps
 * the content area between the map, info, categories and history screens. The spot comes from the
 * launching intent, from LocationStore (using the id kept in AppPrefs) or from saved instance
 * state. Saving a new spot stores it and starts CarLocationAddressService; address and description
 * results return as local broadcasts that update the car and toolbar. A ParkingFragment panel
 * under the tag "fragment_panel" supplies the device location for camera moves. Because the map
 * arrives later in onMapReady, most map work first checks googleMap for null.
 */
package pl.zentavio.tahdidsaiarati;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import pl.zentavio.tahdidsaiarati.model.Category;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;
import pl.zentavio.tahdidsaiarati.notification.NotifyService;

/**
 * Receives drawer item selections, the map-ready callback, category edit requests, the chosen
 * reminder offset and the parking panel's queries for the current spot and reminder time.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback,
        CategoryModelFragment.OnCategoryEditListener, ParkingFragment.NotificationDialog
        .TimeSetListener,
        ParkingFragment.ParkingCallback {
    /**
     * 5 × 24 × 3600 × 1000 = 432000000 ms; showFirstPrompt and showSecondPrompt wait this long
     * before showing a rate prompt.
     */
    private final long reminderIntervalMs = 432000000; // 5 days
    private final String className = MainActivity.class.getSimpleName();
    /**
     * Bundle keys: onSaveInstanceState writes the car under locationStateKey and the camera under
     * cameraStateKey, and onRestoreInstanceState reads them back only if present.
     */
    private final String locationStateKey = "SCPL";
    private final String cameraStateKey = "SCP";
    /**
     * The current parking spot, or null when none is set; the marker, camera moves, toolbar, share
     * action and navigation dialog all read it.
     */
    ParkingLocation carLocation;
    MapFragment mapFragment;
    /**
     * Set only by onRestoreInstanceState; onMapReady uses it to put the camera back where it was
     * instead of centring on the car or device.
     */
    CameraPosition savedCameraPosition;
    /**
     * Reminder time in epoch milliseconds, 0 when none; scheduleNotification arms an alarm only
     * when this is not in the past.
     */
    long notificationTime;
    boolean mapReady = false;
    /**
     * Screen codes are 0 none yet, 1 map, 2 info, 3 categories and 4 history list; starting at 0
     * lets showScreen(1) from onCreate pass its "screen != currentScreen" check.
     */
    public int currentScreen = 0;
    /**
     * A screen picked in the drawer, held until onDrawerClosed shows it; 0 means nothing is
     * waiting.
     */
    private int pendingScreen = 0;
    private Context context;
    private AdView adView;
    /**
     * Registered for the update actions in onCreate and unregistered in onDestroy.
     */
    private final UpdateReceiver updateReceiver = new UpdateReceiver();

    private Spinner toolbarSpinner;
    private TextView toolbarName;
    private TextView toolbarAddress;
    private LinearLayout toolbarInfoContainer;

    /**
     * Marks the drawer item for the map type stored in AppPrefs; a value other than the four cases
     * leaves the checked item unchanged.
     */
    private void checkMapTypeItem(NavigationView navigationView) {
        switch (AppPrefs.getMapType(this)) {
            case GoogleMap.MAP_TYPE_NORMAL:
                navigationView.setCheckedItem(R.id.nav_map_type_normal);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                navigationView.setCheckedItem(R.id.nav_map_type_satelite);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                navigationView.setCheckedItem(R.id.nav_map_type_terrain);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                navigationView.setCheckedItem(R.id.nav_map_type_hybrid);
                break;
        }
    }

    /**
     * Returns false only when both spots exist and share an id; a null on either side counts as
     * different. For example, a stored spot with id 7 against carLocation id 7 gives false, and a
     * null stored spot against any car gives true.
     */
    private boolean isDifferentLocation(ParkingLocation newLocation) {
        boolean isDifferentLocation = true;
        if (newLocation != null && carLocation != null && carLocation.getId() == newLocation.getId()) {
            isDifferentLocation = false;
        }
        return isDifferentLocation;
    }

    /**
     * Does nothing before the map is ready; clear() removes every marker first, so at most the one
     * car marker is on the map.
     */
    private void updateCarMarker() {
        if (mapReady && googleMap != null) {
            googleMap.clear();
            if (carLocation != null) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icm_default);

                // A non-empty map image name is turned into a drawable id by AppPrefs; only a
                // positive id replaces the default icon.
                if (carLocation.getMapImage() != null && !carLocation.getMapImage().isEmpty()) {
                    int iconResource = AppPrefs.getDrawableResId(this, carLocation.getMapImage());
                    if (iconResource > 0)
                        icon = BitmapDescriptorFactory.fromResource(iconResource);
                }

                MarkerOptions markerOptions = new MarkerOptions().position(
                        new LatLng(carLocation.getLatitude(),
                                carLocation.getLongitude())
                ).title(carLocation.getName()).icon(icon);
                googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Slides five map overlay buttons in and out: 0 moves the camera to the device, 1 to the car,
     * 2 fits both, 3 opens the navigation dialog and 4 the description dialog. barReady turns true
     * in onBarReady, and barShown remembers whether buttons 1 to 4 belong on screen.
     */
    private class MapBar {
        private boolean barReady = false;
        private boolean barShown = true;
        ImageView[] buttons = new ImageView[5];

        private MapBar() {
            // Looks the buttons up in the activity layout, so the bar can only be built after
            // setContentView.
            buttons[0] = findViewById(R.id.map_bar_my_location);
            buttons[1] = findViewById(R.id.map_bar_marker);
            buttons[2] = findViewById(R.id.map_bar_bounds);
            buttons[3] = findViewById(R.id.map_bar_navigate);
            buttons[4] = findViewById(R.id.map_bar_description);

            buttons[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveCameraToPanel();
                }
            });

            buttons[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveCameraToCar();
                }
            });

            buttons[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fitCameraToBounds();
                }
            });

            buttons[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation dialog reads the car's coordinates, so it opens only when a
                    // car is set.
                    if (carLocation != null)
                        buildNavigationDialog().show();
                }
            });

            buttons[4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carLocation != null)
                        DescriptionDialogFragment.newInstance(carLocation).show(getSupportFragmentManager(), "tag");
                }
            });

            // All five buttons start slid off to the side; onBarReady brings button 0 back and
            // buttons 1 to 4 if barShown.
            hideButton(0);
            hideAllButtons();
        }

        private void hideAllButtons() {
            hideButton(1);
            hideButton(2);
            hideButton(3);
            hideButton(4);
        }

        /**
         * Makes the button visible and slides it back to its laid-out place over 300 ms.
         */
        private void showButton(int index) {
            buttons[index].setVisibility(View.VISIBLE);
            buttons[index].animate().translationX(0).setDuration(300);
        }

        private void showAllButtons() {
            showButton(1);
            showButton(2);
            showButton(3);
            showButton(4);
        }

        private void hideButton(int index) {
            // Slides the button 200 px right over 300 ms; visibility is left unchanged, so the
            // button is moved off rather than hidden.
            buttons[index].animate().translationX(200).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
        }

        /**
         * Animates only when the buttons are on screen and the bar is ready; the flag is updated
         * in every case, so a later onBarReady keeps them hidden.
         */
        private void hideBarForPanel() {
            if (barShown && barReady) {
                hideAllButtons();
            }
            barShown = false;
        }

        /**
         * Counterpart of hideBarForPanel: it animates only from hidden and ready, and always
         * records barShown as true.
         */
        private void showBarForPanel() {
            if (!barShown && barReady) {
                showAllButtons();
            }
            barShown = true;
        }

        /**
         * Called from showScreen(1) each time the map screen is shown; button 0 needs no car,
         * while buttons 1 to 4 follow barShown.
         */
        private void onBarReady() {
            showButton(0);
            if (barShown) {
                showAllButtons();
            }
            barReady = true;
        }
    }

    /**
     * Built in onCreate before refreshToolbar, because showMapToolbar calls into it.
     */
    public MapBar mapBar;

    private void scheduleNotification() {
        // The same service intent and request code 0 yield a matching PendingIntent each time, so
        // cancel removes any earlier alarm before a new one is set.
        Intent intent = new Intent(this, NotifyService.class);
        PendingIntent pendingIntent = PendingIntent.getService(
                this, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // A past or zero time only cancels, which is how onParkingSaved clears the reminder; RTC
        // uses wall-clock time and does not wake the device.
        if (notificationTime >= System.currentTimeMillis())
            alarmManager.set(AlarmManager.RTC, notificationTime, pendingIntent);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().b(false);
        googleMap.getUiSettings().a(true);

        // Applies the map type saved from the drawer, because changes made before the map existed
        // were only stored.
        googleMap.setMapType(AppPrefs.getMapType(this));

        // From here on, updateCarMarker and the camera methods act instead of returning early.
        mapReady = true;

        this.googleMap = googleMap;

        this.googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press proposes a spot named "parking" at the pressed point, stamped with
                // the current time; it has no stored id until onParkingSaved inserts it.
                final ParkingLocation location = new ParkingLocation("parking",
                        latLng.latitude,
                        latLng.longitude, System.currentTimeMillis());

                buildParkingDialog(location).show();
            }
        });

        // Draws the marker now, since calls to updateCarMarker made before the map was ready did
        // nothing.
        if (carLocation != null) {
            updateCarMarker();
        }

        // After a recreation the old camera is restored; otherwise the camera centres on the car,
        // or on the device location when there is no car.
        if (savedCameraPosition != null) {
            this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(savedCameraPosition));
        } else {
            if (carLocation == null) {
                moveCameraToPanel();
            } else {
                moveCameraToCar();
            }
        }

        // Turns on the my-location layer only if a location permission is already granted.
        enableMyLocation();
    }

    @Override
    public void onTimeSet(Long time) {
        // The chosen time is an offset from the parking time; for example, parked at T with time
        // 3600000, the reminder is T plus one hour. A result in the past saves and schedules
        // nothing.
        long notTime = carLocation.getTime() + time;
        if (notTime > System.currentTimeMillis()) {
            notificationTime = carLocation.getTime() + time;
            AppPrefs.saveNotificationTime(this, notificationTime);
            scheduleNotification();
            Toast.makeText(this, R.string.notification_set_toast, Toast.LENGTH_LONG).show();
        }

        // The panel's reminder button is refreshed even when no reminder was set.
        ParkingFragment panelFragment = (ParkingFragment) getSupportFragmentManager().findFragmentByTag("fragment_panel");
        if (panelFragment != null) {
            panelFragment.updateNotificationButton();
        }
    }

    /**
     * Gives screens a plain title by hiding the list spinner and the car info block.
     */
    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayShowTitleEnabled(true);
            toolbarSpinner.setVisibility(View.GONE);
            toolbarInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the in-memory car; nothing here writes to LocationStore.
     */
    public void updateCarInfo(String address, String description) {
        carLocation.setName(address);
        carLocation.setDescription(description);
    }

    @Override
    public void onParkingSaved(ParkingLocation location) {
        // New spots go into category 1, and any reminder for the previous spot is cleared and its
        // alarm cancelled.
        carLocation = location;
        carLocation.setCategoryId(1);
        notificationTime = 0;
        AppPrefs.saveNotificationTime(this, notificationTime);
        scheduleNotification();
        updateCarMarker();
        // The store returns the new row id; saving it in AppPrefs lets showScreen and onResume
        // find this spot as the current one.
        long id = new LocationStore(this).insertLocation(carLocation);
        carLocation.setId(id);
        AppPrefs.saveCurrentParkingLocationId(this, id);
        // Runs after the id is set, so the results it broadcasts carry an id that UpdateReceiver
        // matches against carLocation.
        startAddressService();
        refreshToolbar();
        moveCameraToCar();
    }

    /**
     * Starts the address service for the current car location
     */
    public void startAddressService() {
        // The car is passed under "car_location", the key that UpdateReceiver reads back from the
        // service's broadcasts.
        Bundle mapBundle = new Bundle();
        mapBundle.putParcelable("car_location", carLocation);
        Intent intent = new Intent(this, CarLocationAddressService.class);
        intent.putExtras(mapBundle);
        startService(intent);
    }

    @Override
    public void onCategoryEdit(Category category) {
        // Opens the category editor dialog under the tag "edit_category".
        CategoryDialogFragment categoryDialog = CategoryDialogFragment.newEditInstance(category);
        categoryDialog.show(getSupportFragmentManager(), "edit_category");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Map type items apply at once, or when the map is ready; screen items only set
        // pendingScreen, which the drawer-closed callback in onCreate shows after the drawer
        // finishes closing.
        if (id == R.id.nav_map) {
            // The map screen is switched to at once, not through pendingScreen.
            showScreen(1);
        } else if (id == R.id.nav_map_type_normal) {
            AppPrefs.saveMapType(this, GoogleMap.MAP_TYPE_NORMAL);
            if (googleMap != null)
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (id == R.id.nav_map_type_satelite) {
            AppPrefs.saveMapType(this, GoogleMap.MAP_TYPE_SATELLITE);
            if (googleMap != null)
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (id == R.id.nav_map_type_terrain) {
            AppPrefs.saveMapType(this, GoogleMap.MAP_TYPE_TERRAIN);
            if (googleMap != null)
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (id == R.id.nav_map_type_hybrid) {
            AppPrefs.saveMapType(this, GoogleMap.MAP_TYPE_HYBRID);
            if (googleMap != null)
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (id == R.id.nav_history) {
            pendingScreen = 4;
        } else if (id == R.id.nav_info) {
            pendingScreen = 2;
        } else if (id == R.id.nav_settings) {
            // Settings open as a separate activity, so currentScreen stays unchanged.
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
        } else if (id == R.id.nav_categories) {
            pendingScreen = 3;
        }

        // Every item closes the drawer, and that close triggers onDrawerClosed, which shows any
        // pendingScreen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Confirmation for a long-pressed spot; OK passes it to onParkingSaved and No just dismisses.
     * The caller must call show().
     */
    public AlertDialog buildParkingDialog(final ParkingLocation location) {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.dialog_set_parking_ok_map).setIcon(R.drawable.ic_map_marker1)
                .setTitle(R.string.dialog_title_set_parking_ok);

        alertDialogBuilder.setPositiveButton(
                R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onParkingSaved(location);
                    }
                }
        );

        alertDialogBuilder.setNegativeButton(
                R.string.dialog_button_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    }
                }
        );

        return alertDialogBuilder.create();
    }

    public void showScreen(int screen) {
        // Picking the screen already shown does nothing, not even a toolbar refresh.
        if (screen != currentScreen) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            if (screen == 2) {
                transaction.replace(R.id.fragment_container, new InfoFragment());
            } else if (screen == 4) {
                transaction.replace(R.id.fragment_container, new ListActivityFragment());
            } else if (screen == 3) {
                transaction.replace(R.id.fragment_container, new CategoryModelFragment());
            } else if (screen == 1) {
                // Returning to the map reloads the current spot from the id in AppPrefs. It
                // replaces carLocation only when the ids differ, so in-memory edits to the same
                // spot are kept.
                transaction.replace(R.id.fragment_container, new PlaceholderFragment());

                long storedId = AppPrefs.getCurrentParkingLocationId(this);
                LocationStore locationStore = new LocationStore(this);
                ParkingLocation storedLocation = locationStore.getLocation(storedId);

                // For example, stored id 7 with no car in memory loads spot 7, draws its marker
                // and moves the camera to it.
                if (isDifferentLocation(storedLocation)) {
                    carLocation = storedLocation;
                    updateCarMarker();
                    moveCameraToCar();
                }

                mapBar.onBarReady();
            }
            transaction.commit();
            // currentScreen is set before refreshToolbar because refreshToolbar picks the toolbar
            // layout from it.
            currentScreen = screen;
            refreshToolbar();
        }
    }

    public void enableMyLocation() {
        // Either the fine or the coarse permission is enough; no permission is requested here.
        boolean enabled = (
                android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        ==
                        PackageManager.PERMISSION_GRANTED
                        || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
        );

        if (enabled && googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Both camera moves use zoom 17. showScreen can change the car and the bar can be tapped before
     * the map is ready, so the moves wait for googleMap; onMapReady then centres the camera.
     */
    public void moveCameraToCar() {
        if (carLocation != null && googleMap != null) {
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(new LatLng(carLocation.getLatitude(), carLocation.getLongitude()))
                    .zoom(17f)
                    .build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    public void moveCameraToPanel() {
        // The device location comes from the panel fragment; nothing happens if the panel is
        // missing, has no fix yet, or the map is not ready.
        ParkingFragment parkingFragment =
                (ParkingFragment) this.getSupportFragmentManager().findFragmentByTag("fragment_panel");
        if (parkingFragment != null) {
            Location infoLocation = parkingFragment.getLocation();

            if (infoLocation != null && googleMap != null) {
                CameraPosition cameraPosition = CameraPosition.builder()
                        .target(new LatLng(infoLocation.getLatitude(), infoLocation.getLongitude()))
                        .zoom(17f)
                        .build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Frames both the car and the current device location with 50 px padding; needs both to be
     * known and the map to be ready.
     */
    public void fitCameraToBounds() {
        if (carLocation != null) {
            ParkingFragment parkingFragment =
                    (ParkingFragment) this.getSupportFragmentManager().findFragmentByTag("fragment_panel");
            if (parkingFragment != null) {
                Location infoLocation = parkingFragment.getLocation();
                if (infoLocation != null && googleMap != null) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    builder.include(new LatLng(carLocation.getLatitude(), carLocation.getLongitude()));
                    builder.include(new LatLng(infoLocation.getLatitude(), infoLocation.getLongitude()));
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);

                    // Both callbacks are empty, so finishing or cancelling the animation needs no
                    // further step.
                    googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public ParkingLocation getCurrentParking() {
        // Returns the live object, not a copy, so changes made through it show up in this
        // activity.
        return carLocation;
    }

    @Override
    public long getNotificationTime() {
        return notificationTime;
    }

    GoogleMap googleMap;

    @Override
    public void onBackPressed() {
        // Close the navigation drawer when it's open or exit
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A back press first closes the drawer, then returns any other screen to the map, and only
        // on the map leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (currentScreen != 1) {
            showScreen(1);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Zero insets and padding let the custom toolbar content start at the edge next to the
        // drawer toggle.
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        toolbarInfoContainer = findViewById(R.id.toolbar_info_container);
        toolbarName = findViewById(R.id.toolbar_name);
        toolbarAddress = findViewById(R.id.toolbar_address);
        toolbarSpinner = findViewById(R.id.toolbar_spinner);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // pendingScreen is reset after use so a later close with no selection shows
                // nothing.
                if (pendingScreen != 0) {
                    showScreen(pendingScreen);
                    pendingScreen = 0;
                }
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Syncs the drawer's map type check with the stored preference before any map exists.
        checkMapTypeItem(navigationView);

        context = this;

        // On a fresh start a location passed in the launching intent becomes the current one and
        // clears the reminder time; otherwise a fresh start loads the car from storage, a
        // recreation leaves it to onRestoreInstanceState, and both load the reminder time.
        Bundle bundle = getIntent().getExtras();
        if (savedInstanceState == null && bundle != null && bundle.containsKey("car_location")) {
            carLocation = bundle.getParcelable("car_location");
            if (carLocation != null) {
                AppPrefs.saveCurrentParkingLocationId(this, carLocation.getId());
                notificationTime = 0;
            }
        } else {
            if (savedInstanceState == null) {
                LocationStore locationStore = new LocationStore(this);
                carLocation =
                        locationStore.getLocation(AppPrefs.getCurrentParkingLocationId(this));
            }
            notificationTime = AppPrefs.getNotificationTime(this);
        }

        // Fixed to portrait, which means layout changes never come from rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // AdMob
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle(getString(R.string.app_name));
        }

        // The map uses the platform FragmentManager, while the content screens and the panel use
        // the support one.
        mapFragment = MapFragment.newInstance();

        FragmentTransaction mapFragmentTransaction = getFragmentManager().beginTransaction();
        mapFragmentTransaction.replace(R.id.map_container, mapFragment, "fragment_map");
        mapFragmentTransaction.commit();

        // onMapReady runs later on this activity, and that is where googleMap and mapReady get
        // set.
        mapFragment.getMapAsync(this);

        // Must come after setContentView, since MapBar looks up its buttons, and before
        // refreshToolbar and showScreen, which use it.
        mapBar = new MapBar();

        refreshToolbar();

        // Only in-process broadcasts arrive, because the receiver is registered with
        // LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pl.zentavio.tahdidsaiarati.intent.update_address");
        intentFilter.addAction("pl.zentavio.tahdidsaiarati.intent.update_description");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                intentFilter);

        showPromptIfNeeded();
        // The panel fragment is added under the tag "fragment_panel" that the camera and reminder
        // code look up; a recreation keeps the restored one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.panel_container, new ParkingFragment(), "fragment_panel").commit();
        // Because currentScreen starts at 0, this always runs on create, loading the stored spot
        // if its id differs and setting the map toolbar.
        showScreen(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // Sharing needs a spot; the text is the share_text format filled with the address,
            // latitude and longitude.
            if (carLocation == null)
                return true;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.share_text,
                            carLocation.getAddress(),
                            Double.toString(carLocation.getLatitude()),
                            Double.toString(carLocation.getLongitude())));
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string
                    .select_share_application)));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Restore Instance State Here
     */
    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        // Runs after onCreate, so a saved car replaces whatever onCreate and showScreen loaded;
        // the camera is kept for onMapReady.
        super.onRestoreInstanceState(inState);
        // Restore UI state from the inState.
        if (inState != null) {
            if (inState.containsKey(locationStateKey))
                carLocation = inState.getParcelable(locationStateKey);
            if (inState.containsKey(cameraStateKey))
                savedCameraPosition = inState.getParcelable(cameraStateKey);
        }

        refreshToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored id of 0 counts as "no current spot": the car is dropped, the toolbar is reset
        // and markers are cleared. A non-zero id is not reloaded here.
        long carId = AppPrefs.getCurrentParkingLocationId(this);
        if (carId == 0) {
            carLocation = null;
            refreshToolbar();
            if (googleMap != null) {
                googleMap.clear();
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Save Instance State Here
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(outState);
        // Each value is written only if present, which is why onRestoreInstanceState checks
        // containsKey before reading.
        if (carLocation != null)
            outState.putParcelable(locationStateKey, carLocation);
        if (googleMap != null)
            outState.putParcelable(cameraStateKey, googleMap.getCameraPosition());
    }

    public void refreshToolbar() {
        // Screen 0 matches no branch, so before the first showScreen this leaves the toolbar
        // unchanged.
        if (currentScreen == 1)
            showMapToolbar();
        else
        if (currentScreen == 4)
            showListToolbar();
        else
        if (currentScreen == 2)
            setToolbarTitle(getString(R.string.title_activity_info));
        else
        if (currentScreen == 3)
            setToolbarTitle(getString(R.string.title_activity_category));
    }

    public void showListToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // The list screen shows the toolbar spinner and hides both the title and the car info.
            toolbarSpinner.setVisibility(View.VISIBLE);
            toolbarInfoContainer.setVisibility(View.GONE);
        }
    }

    public void showMapToolbar() {
        ActionBar actionBar = getSupportActionBar();
        toolbarSpinner.setVisibility(View.GONE);
        // With no spot, the car buttons slide away and the app name is shown as the title.
        if (carLocation == null) {
            mapBar.hideBarForPanel();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.app_name));
                actionBar.setDisplayShowTitleEnabled(true);
            }
            toolbarInfoContainer.setVisibility(View.GONE);
        } else {
            // With a spot, the custom block shows its name and address. An empty address hides its
            // line, and an empty name falls back to the app name.
            mapBar.showBarForPanel();
            toolbarName.setText(carLocation.getName());
            toolbarAddress.setText(carLocation.getAddress());
            if (actionBar != null) {
                if (getSupportActionBar() != null)
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            toolbarInfoContainer.setVisibility(View.VISIBLE);

            if (carLocation.getAddress() != null && !carLocation.getAddress().equals(""))
                toolbarAddress.setVisibility(View.VISIBLE);
            else
                toolbarAddress.setVisibility(View.GONE);

            if (carLocation.getName() == null || carLocation.getName().equals(""))
                toolbarName.setText(getString(R.string.app_name));

        }
    }

    /**
     * Broadcast receiver to update carLocation address and description from background service
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            ParkingLocation location = bundle.getParcelable("car_location");
            // update car location address
            if (intent.getAction().equals("pl.zentavio.tahdidsaiarati.intent.update_address")) {
                // Results for a spot other than the current one, for example one replaced since
                // the service started, are ignored by comparing ids.
                if (location != null && carLocation != null && location.getId() == carLocation.getId()) {
                    carLocation.setAddress(location.getAddress());
                    refreshToolbar();
                }
            }
            if (intent.getAction().equals("pl.zentavio.tahdidsaiarati.intent.update_description")) {
                // The name, category, map image and photo are copied along with the description,
                // and the marker is redrawn because its icon follows the map image.
                if (location != null && carLocation != null && location.getId() == carLocation.getId()) {
                    carLocation.setDescription(location.getDescription());
                    carLocation.setName(location.getName());
                    carLocation.setCategoryId(location.getCategoryId());
                    carLocation.setMapImage(location.getMapImage());
                    carLocation.setPhoto(location.getPhoto());
                    updateCarMarker();
                    refreshToolbar();
                }
            }
        }
    }

    /**
     * OK opens a navigation URI to the car; for example, latitude 52.1 and longitude 21.0 give
     * "google.navigation:q=52.1,21.0". The intent is limited to the Google Maps package, and a
     * toast appears when nothing can handle it.
     */
    public AlertDialog buildNavigationDialog() {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.dialog_navigation_app_open).setIcon(R.drawable.ic_map_navigate1)
                .setTitle(R.string.dialog_label_navigation_app_open);

        alertDialogBuilder.setPositiveButton(
                R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, start navigation app
                        // get coordinates

                        // Create a Uri from an intent string. Use the result to create an Intent.
                        Uri gmmIntentUri = android.net.Uri.parse("google.navigation:q=" +
                                carLocation.getLatitude() + "," + carLocation.getLongitude());
                        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Make the Intent explicit by setting the Google Maps package
                        mapIntent.setPackage("com.google.android.apps.maps");
                        // Attempt to start an activity that can handle the Intent
                        if (AppPrefs.isIntentResolvable(MainActivity.this, mapIntent)) {
                            startActivity(mapIntent);
                        } else {
                            Toast.makeText(MainActivity.this, R.string.no_navigation_application, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        alertDialogBuilder.setNegativeButton(
                R.string.dialog_button_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    }
                }
        );

        return alertDialogBuilder.create();
    }

    /**
     * Display rate dialog
     */
    public void showPromptIfNeeded() {
        // The first run with reminders on only records the install time. After that, with no
        // remind-rate time yet the first prompt is tried, otherwise the second.
        if (AppPrefs.isRemindRate(this)) {
            if (AppPrefs.getInstallTime(this) == 0) {
                AppPrefs.saveInstallTime(this, System.currentTimeMillis());
            } else if (AppPrefs.getRemindRateTime(this) == 0) {
                showFirstPrompt();
            } else {
                showSecondPrompt();
            }
        }
    }

    /**
     * Use instance of RateDialogFragment as a rateDialog
     */
    public void showFirstPrompt() {
        // For example, with an install time of t0 the type 1 dialog appears once the current time
        // passes t0 + 432000000.
        if (AppPrefs.getInstallTime(this) + reminderIntervalMs < System.currentTimeMillis())
            RateDialogFragment.newInstance(1).show(getSupportFragmentManager(), "rate_dialog");
    }

    /**
     * Use instance of RateDialogFragment as a rateDialog
     */
    public void showSecondPrompt() {
        // Same 5-day wait, counted from the stored remind-rate time instead of the install time,
        // and shows the type 2 dialog.
        if (AppPrefs.getRemindRateTime(this) + reminderIntervalMs < System.currentTimeMillis())
            RateDialogFragment.newInstance(2).show(getSupportFragmentManager(), "rate_dialog");
    }


}
