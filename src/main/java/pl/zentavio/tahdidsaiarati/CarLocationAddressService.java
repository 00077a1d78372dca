/*
 * Background worker that, for saved parking locations, reverse-geocodes an address, downloads a
 * static map image into internal storage and writes the address back through the content provider.
 * onHandleIntent has two modes. A car_location extra processes that one location and then
 * broadcasts it locally with its new address. A check_all_db extra scans every stored location
 * while online and processes only those that have no map file yet. The path map_images/map<id>.jpg
 * is built separately in getMapImageFile and downloadMap, so the two must agree.
 */
package pl.zentavio.tahdidsaiarati;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

public class CarLocationAddressService extends IntentService {

    public CarLocationAddressService() {
        this("service");
    }

    public CarLocationAddressService(String name) {
        super(name);
    }

    /**
     * Only builds the path and does not create the directory. For id 42 it gives
     * <filesDir>/map_images/map42.jpg; File collapses the doubled slash.
     */
    public File getMapImageFile(long parking_id) {
        File dir = getApplicationContext().getFilesDir();
        dir = new File(dir.toString() + "//map_images");
        String mapImageFileName = "map" + Long.toString(parking_id) + ".jpg";
        return new File(dir, mapImageFileName);
    }

    public String getAddressText(ParkingLocation parkingLocation) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // Returns an empty string when the geocoder finds nothing and the stored address when it
        // fails; the locality is appended only when present.
        String address = "";
        String addressLocality = "";
        List<Address> addressList = null;
        try {
            // Asks for at most one result. getFromLocation throws IOException when the geocoding
            // service cannot be reached.
            addressList = geocoder.getFromLocation(parkingLocation.getLatitude(), parkingLocation.getLongitude(), 1);
            if (addressList != null && addressList.size() >= 1) {
                address = addressList.get(0).getAddressLine(0);
                addressLocality = addressList.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
            address = parkingLocation.getAddress();
        }

        // The locality is rejected when null, empty or the literal text "null". For example, "Main
        // St 1" with locality "Warsaw" gives "Main St 1, Warsaw". After a geocoder failure the
        // locality is still empty, so the stored address is returned unchanged.
        if (addressLocality != null && !(addressLocality.equals("null")) && !(addressLocality.equals("")))
            address += ", " + addressLocality;

        return address;
    }

    /**
     * Creates map_images when missing and copies the response into the file in 1024-byte chunks,
     * overwriting any earlier file of the same name.
     */
    public void downloadMap(URL url, long parking_id) {
        File dir = getApplicationContext().getFilesDir();
        dir = new File(dir.toString() + "//map_images");
        if (!dir.exists()) dir.mkdirs();

        String mapImageFileName = "map" + Long.toString(parking_id) + ".jpg";
        File mapImageFile = new File(dir, mapImageFileName);

        InputStream inputStream = null;
        FileOutputStream output = null;
        // A failed download removes its partial file, so a full scan retries that location.
        try {
            inputStream = url.openConnection().getInputStream();

            output = new FileOutputStream(mapImageFile);

            byte[] data = new byte[1024];
            int count;

            while ((count = inputStream.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mapImageFile.delete();
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close.
            if (output != null)
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes only the address column of the row whose _id matches; no matching row simply means
     * nothing is updated.
     */
    public void updateAddress(ParkingLocation parkingLocation) {
        ContentValues locationValues = new ContentValues();
        locationValues.put("address", parkingLocation.getAddress());
        getContentResolver().update(
                CarLocatorContract.LocationColumns.CONTENT_URI,
                locationValues,
                "_id=?",
                new String[]{Long.toString(parkingLocation.getId())});
    }

    /**
     * The address is set on the object first, then the map is fetched, then the row is updated. A
     * malformed URL or a failed download does not stop the address update.
     */
    public void processLocation(ParkingLocation parkingLocation) {
        parkingLocation.setAddress(getAddressText(parkingLocation));
        try {
            // Requests a 400x400 hybrid JPEG at zoom 17, centred on the location's coordinates.
            URL mapUrl = new URL("https://maps.googleapis.com/maps/api/staticmap?center=" + parkingLocation.getLatitude() + "," + parkingLocation.getLongitude() + "&zoom=17&size=400x400&format=jpg&maptype=hybrid&key=" + getString(R.string.google_maps_key));
            downloadMap(mapUrl, parkingLocation.getId());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        updateAddress(parkingLocation);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle arguments = intent.getExtras();

        // check_all_db is tested first, so an intent carrying both keys runs only the full scan.
        if (arguments.containsKey("check_all_db")) {
            // When online, fill in address and map for every stored location that has no map image yet
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            // Without an active or connecting network the whole scan is skipped.
            if (isConnected) {
                Cursor locations = getContentResolver().query(
                        CarLocatorContract.LocationColumns.CONTENT_URI,
                        null,
                        null,
                        null,
                        null);

                while (locations.moveToNext()) {
                    // Column 0 of the row serves as the id in the map file name.
                    File mapImageFile = getMapImageFile(locations.getLong(0));
                    if (!mapImageFile.exists()) {
                        ParkingLocation parkingLocation = LocationStore.toLocation(locations);
                        processLocation(parkingLocation);
                    }
                }
                locations.close();
            }
        } else if (arguments.containsKey("car_location")) {
            ParkingLocation parkingLocation = arguments.getParcelable("car_location");
            processLocation(parkingLocation);
            // The broadcast carries the same ParkingLocation object, now holding the geocoded
            // address, under the key car_location.
            Intent updateIntent = new Intent("pl.zentavio.tahdidsaiarati.intent.update_address");
            Bundle bundle = new Bundle();
            bundle.putParcelable("car_location", parkingLocation);
            updateIntent.putExtras(bundle);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);
        }
    }
}
