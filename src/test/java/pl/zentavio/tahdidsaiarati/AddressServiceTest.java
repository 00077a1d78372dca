/*
 * Robolectric tests for the address service. A shadowed Geocoder answers every lookup with "Main
 * St" plus the truncated latitude and a settable locality, and a process-wide URL handler serves
 * the static map download locally. The tests drive the service through onHandleIntent directly.
 * They then check the stored address, the toolbar text, the saved map image file, the scan over
 * the whole table and how the locality is joined.
 */
package pl.zentavio.tahdidsaiarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zentavio.tahdidsaiarati.TestSupport.*;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressServiceTest.GeocoderWithAddress.class)
public class AddressServiceTest {

    /** A geocoder that knows one address for every place, on "Main St" plus the latitude. */
    @Implements(Geocoder.class)
    public static class GeocoderWithAddress {
        /**
         * Static and changed by the locality test, which sets it back to Warsaw when done so the
         * other test still sees it.
         */
        static String locality = "Warsaw";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // The cast truncates, so latitude 52.0 gives "Main St 52" and 7.0 gives "Main St 7".
            address.setAddressLine(0, "Main St " + (int) latitude);
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }

    /** The static map server is answered here with a few bytes; nothing leaves the machine. */
    @BeforeClass
    public static void serveMapsLocally() {
        try {
            // The factory can be set only once per JVM; a second call throws an Error, which is
            // caught below.
            URL.setURLStreamHandlerFactory(protocol -> new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Any host but the static map server fails as an IOException, so no other
                    // request can succeed during the tests.
                    if (!url.getHost().equals("maps.googleapis.com")) {
                        throw new IOException("no network in tests: " + url);
                    }
                    return new URLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() {
                            // Three bytes are enough for the service to write a map file; the
                            // first test checks only that the file exists.
                            return new ByteArrayInputStream("map".getBytes());
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier run in this JVM
        }
    }

    private static File mapImage(long id) {
        return new File(app().getFilesDir(), "map_images/map" + id + ".jpg");
    }

    private static void run(Intent intent) {
        // Calls onHandleIntent on the test thread rather than the service's worker thread, so the
        // work is done when it returns; idle then runs anything still queued on the main looper.
        Robolectric.buildService(CarLocationAddressService.class, intent).create().get().onHandleIntent(intent);
        idle();
    }

    @Test
    public void addressIsSavedAndShownAndTheScanVisitsOnlyRowsWithoutMap() throws IOException {
        ParkingLocation car = park("Car", "", 52.0, 21.0);
        MainActivity activity = start(MainActivity.class);
        run(new Intent(activity, CarLocationAddressService.class).putExtra("car_location", car));
        // The stored address is the geocoder's line, a comma and the locality.
        assertEquals(1, count("address='Main St 52, Warsaw'"));
        assertEquals("Main St 52, Warsaw", text(activity, R.id.toolbar_address));
        assertTrue(mapImage(car.getId()).exists());

        ParkingLocation withMap = park("A", "", 10.0, 0);
        ParkingLocation withoutMap = park("B", "", 20.0, 0);
        // An existing map file marks this row as already handled, so the scan must leave its empty
        // address alone while filling the row without one.
        mapImage(withMap.getId()).createNewFile();
        activity.showScreen(4);
        idle();
        run(new Intent().putExtra("check_all_db", true));
        assertEquals(1, count("location._id=" + withMap.getId() + " AND address=''"));
        assertEquals(1, count("location._id=" + withoutMap.getId() + " AND address='Main St 20, Warsaw'"));

        ParkingLocation offline = park("C", "", 30.0, 0);
        // With no active network the scan leaves the new row's address empty.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        run(new Intent().putExtra("check_all_db", true));
        assertEquals(1, count("location._id=" + offline.getId() + " AND address=''"));
    }

    @Test
    public void localityIsAddedOnlyWhenItIsAName() {
        CarLocationAddressService service = Robolectric.setupService(CarLocationAddressService.class);
        ParkingLocation place = new ParkingLocation("p", 7.0, 0, 0);
        // null, the empty string and the literal text "null" all count as no locality, so no comma
        // or locality is appended.
        String[] noLocality = {null, "", "null"};
        for (String locality : noLocality) {
            GeocoderWithAddress.locality = locality;
            assertEquals("Main St 7", service.getAddressText(place));
        }
        GeocoderWithAddress.locality = "Warsaw";
        assertEquals("Main St 7, Warsaw", service.getAddressText(place));
    }
}
