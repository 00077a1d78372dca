/*
 * Shows saved parking locations from a database cursor as list rows, with the whole row's look
 * fixed when the row is created. getItemViewType sorts each row into one of four kinds, by whether
 * its position is selectedPosition and whether its id equals currentItemId. newView builds and
 * styles a row of that kind and attaches a ViewHolder. bindView fills the row from fixed cursor
 * columns, loads its saved map image when photos are on, and wires the buttons. Those buttons
 * toggle favourite, set the current parking location, navigate, edit, share or delete; deleting
 * also clears the matching preference and removes the cached map image file.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

public class LocationListAdapter extends CursorAdapter {

    // ########## Variables ##########

    private Context context;
    /**
     * Read in two places: newView uses it to hide the map view and bindView to decide whether to
     * load the image. Rows already built keep their map visibility, because only newView changes
     * it.
     */
    public boolean showPhotos;

    /**
     * These values are what getItemViewType returns, and they must stay within 0 to
     * getViewTypeCount() - 1. They are final and set to constants, so the switch in newView can
     * use them as case labels.
     */
    public final int viewTypeNormal = 0;
    public final int viewTypeSelected = 1;
    public final int viewTypeCurrent = 2;
    public final int viewTypeCurrentSelected = 3;

    /**
     * -1 means no row is selected and no current item. selectedPosition is compared with a list
     * position, while currentItemId is compared with the row id in cursor column 0.
     */
    public int selectedPosition = -1;
    public long currentItemId = -1;

    // ########## Constructors ##########

    public LocationListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

        this.context = context;
    }

    // ########## Helpers ##########

    private void deleteLocation(long locationId) {

        // Check if it is current parking location
        if (AppPrefs.getCurrentParkingLocationId(context) == locationId) {
            // Stores 0 so the preference no longer points at the row that is about to be deleted.
            AppPrefs.saveCurrentParkingLocationId(context, 0);
        }

        // Deletes by _id with a bound selection argument, so only the row with this id is removed.
        context.getContentResolver().delete(CarLocatorContract.LocationColumns.CONTENT_URI, "_id=?", new String[] { Long.toString(locationId) });

        // The map image is deleted after the database row; its file name is built from the same
        // id.
        deleteMapImage(locationId);
    }

    private void deleteMapImage(long id) {

        // Get directory where map images are saved
        File cacheDir = context.getFilesDir();
        // This directory path must stay the same as the one bindView builds for loading images, or
        // images would be left behind or not found.
        String imagesPath = cacheDir.toString() + "//map_images";
        File imagesDir = new File(imagesPath);

        // Delete map image for this location
        File imageFile = new File(imagesDir, "map" + Long.toString(id) + ".jpg");
        // The boolean result is ignored, so a file that is missing simply leaves nothing to
        // delete.
        imageFile.delete();

        // Clear selected position so no button tab is visible
        setSelectedPosition(-1);
    }

    /**
     * Only the positive button deletes. The negative button's listener is empty, so pressing it
     * just closes the dialog.
     */
    private android.support.v7.app.AlertDialog createDeleteDialog(final long locationId) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_delete_title);
        builder.setIcon(R.drawable.ic_map_delete1);
        builder.setMessage(R.string.dialog_delete_message);
        builder.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteLocation(locationId);
            }
        });

        builder.setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        android.support.v7.app.AlertDialog dialog = builder.create();

        return dialog;
    }

    // ########## Public ##########

    public int getSelectedPosition() { return selectedPosition; }
    /**
     * Does not refresh the list. A new selection changes a row's layout only when the adapter next
     * asks for views.
     */
    public void setSelectedPosition(int selectedPosition) { this.selectedPosition = selectedPosition; }
    public void setCurrentItemId(long itemId) { currentItemId = itemId; }

    /**
     * Only the value 1 shows the filled star; every other value shows the plain star.
     */
    public void setFavoriteIcon(ImageView favoriteView, int isFavorite) {

        if (isFavorite == 1) {
            favoriteView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_star_shine));
        } else {
            favoriteView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_star));
        }
    }

    /**
     * Called from every bindView, so recycled rows get new listeners. The location is read from
     * the cursor now, because the cursor moves on to other rows before any click happens.
     */
    public void setClickListeners(final ViewHolder viewHolder, Cursor cursor) {

        // Get actual location from cursor
        final ParkingLocation location = LocationStore.toLocation(cursor);

        viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int newValue;

                // Toggles the flag: 0 becomes 1, and any other value, for example 1, becomes 0.
                if (location.getFavorite() == 0) {
                    newValue = 1;
                } else {
                    newValue = 0;
                }

                LocationStore store = new LocationStore(context);
                store.setFavorite(newValue, location.getId());

                // Asks the list to bind its rows again so the star can show the stored value.
                notifyDataSetChanged();
            }
        });

        viewHolder.parkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (context != null) {
                    // Stores this row's id as the current parking location. The screen switch
                    // happens only when the context is MainActivity.
                    AppPrefs.saveCurrentParkingLocationId(context, location.getId());

                    if (context instanceof MainActivity) {
                        ((MainActivity)context).showScreen(1);
                    }
                }
            }
        });

        viewHolder.navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For latitude 52.1 and longitude 21.0 this gives "google.navigation:q=52.1,21.0".
                // setPackage limits the intent to the Maps app.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + location.getLatitude() + "," + location.getLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");

                // When nothing resolves the intent, a toast is shown instead, so startActivity is
                // never called without a target.
                if (AppPrefs.isIntentResolvable(context, mapIntent)) {
                    context.startActivity(mapIntent);
                } else {
                    Toast.makeText(context, R.string.no_navigation_application, Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DescriptionDialogFragment editDialog = DescriptionDialogFragment.newInstance(location);
                // The context must be an AppCompatActivity to supply the fragment manager; any
                // other context makes this cast throw.
                editDialog.show(((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager(), "tag");
            }
        });

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                // The share_text resource is formatted with three arguments in this order:
                // address, latitude and longitude.
                sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, location.getAddress(), Double.toString(location.getLatitude()), Double.toString(location.getLongitude())));
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.select_share_application)));
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user preference decides whether the confirmation dialog is shown or the row is
                // deleted at once.
                if (AppPrefs.isHistoryDeleteConfirm(context)) {
                    createDeleteDialog(location.getId()).show();
                } else {
                    deleteLocation(location.getId());
                }
            }
        });
    }

    public void setShowPhotos(boolean showPhotos) {
        this.showPhotos = showPhotos;
    }

    /**
     * For a timestamp from today the result is the today string, two spaces, then the time.
     * Otherwise it is a numeric date, two spaces, then the time.
     */
    public String formatDate(long timestamp) {

        StringBuilder builder = new StringBuilder();
        if (DateUtils.isToday(timestamp)) {
            builder.append(context.getString(R.string.date_today));
        } else {
            builder.append(DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE));
        }

        builder.append("  ");
        builder.append(DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME));

        return builder.toString();
    }

    // ########## Overriden CursorAdapter methods ##########

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The tag is always the ViewHolder that newView attached.
        ViewHolder viewHolder = (ViewHolder)view.getTag();

        // Columns are read by fixed index, so the cursor's projection must keep this order: 0 id,
        // 1 name, 2 description, 3 timestamp, 4 latitude, 5 longitude, 6 address and 9 favourite.
        // The timestamp is stored as text, and Long.valueOf throws on text that is not a number.
        viewHolder.name.setText(cursor.getString(1));
        viewHolder.date.setText(formatDate(Long.valueOf(cursor.getString(3))));
        viewHolder.address.setText(cursor.getString(6));
        viewHolder.description.setText(cursor.getString(2));
        viewHolder.latitude.setText(cursor.getString(4));
        viewHolder.longitude.setText(cursor.getString(5));

        // The column holds a drawable resource name. A null or empty name clears the icon so a
        // recycled row does not keep its previous one.
        String categoryIconName = cursor.getString(cursor.getColumnIndex("category_icon"));
        if (categoryIconName != null && !categoryIconName.isEmpty()) {
            int categoryIconId = this.context.getResources().getIdentifier(categoryIconName, "drawable", this.context.getPackageName());
            viewHolder.categoryIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this.context, categoryIconId));
        } else {
            viewHolder.categoryIcon.setImageDrawable(null);
        }

        // Get directory where map images are saved
        File cacheDir = this.context.getFilesDir();
        // The file name follows the pattern map<id>.jpg in the same folder that deleteMapImage
        // cleans up.
        String imagesPath = new File(cacheDir.toString() + "//map_images").toString();

        // Load map image
        String mapImagePath = imagesPath + "/map" + cursor.getString(0) + ".jpg";
        if (showPhotos) {
            // The no_image placeholder is shown while Glide loads the file.
            Glide.with(this.context).load(Uri.fromFile(new File(mapImagePath))).placeholder(R.drawable.no_image).into(viewHolder.map);
        }

        setClickListeners(viewHolder, cursor);
        setFavoriteIcon(viewHolder.favorite, cursor.getInt(9));
    }

    @Override
    public int getItemViewType(int position) {

        // getItem moves the adapter's cursor to this position, so column 0 here is that row's id.
        long locationId = ((Cursor)getItem(position)).getLong(0);

        // The combined case is checked first. Otherwise a row that is both current and selected
        // would be reported as only current.
        if (position == selectedPosition && locationId == currentItemId) {
            return viewTypeCurrentSelected;
        }

        if (locationId == currentItemId) {
            return viewTypeCurrent;
        }

        if (position == selectedPosition) {
            return viewTypeSelected;
        }

        return viewTypeNormal;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which is 0 through
        // 3.
        return 4;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View view;

        // The tab visibility and background are set only here and never in bindView. Correct
        // styling therefore depends on the list reusing only views of the same type.
        switch (getItemViewType(cursor.getPosition())) {

            case viewTypeNormal:
                view = LayoutInflater.from(context).inflate(R.layout.list_location_item, parent, false);
                break;

            case viewTypeSelected:
                view = LayoutInflater.from(context).inflate(R.layout.list_location_item, parent, false);
                View tab = view.findViewById(R.id.list_location_item_button_tab);
                tab.setVisibility(View.VISIBLE);
                break;

            case viewTypeCurrent:
                view = LayoutInflater.from(context).inflate(R.layout.list_location_item, parent, false);
                // The current parking location's row gets the highlight background on its content
                // area.
                view.findViewById(R.id.list_location_item_content).setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.colorCurrentItem));
                break;

            case viewTypeCurrentSelected:
                view = LayoutInflater.from(context).inflate(R.layout.list_location_item, parent, false);
                view.findViewById(R.id.list_location_item_content).setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.colorCurrentItem));
                tab = view.findViewById(R.id.list_location_item_button_tab);
                tab.setVisibility(View.VISIBLE);
                break;

            // getItemViewType only returns 0 to 3, so this plain layout is a fallback.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.list_location_item, parent, false);
                break;
        }

        // Hides the map view before the ViewHolder is built, so rows made while photos are off
        // never show an empty map area.
        if (!showPhotos) {
            view.findViewById(R.id.list_location_item_map).setVisibility(View.GONE);
        }

        // bindView gets the ViewHolder back through getTag instead of searching the view tree on
        // every bind.
        view.setTag(new ViewHolder(view));

        return view;
    }

    // ########## Private class ##########

    private class ViewHolder {

        public final TextView name;
        public final TextView date;
        public final TextView address;
        public final TextView description;
        public final TextView latitude;
        public final TextView longitude;
        public final ImageView photo;
        public final ImageView map;
        public final ImageView favorite;
        public final LinearLayout content;
        public final LinearLayout buttonTab;
        public final ImageButton parkButton;
        public final ImageButton navigateButton;
        public final ImageButton editButton;
        public final ImageButton shareButton;
        public final ImageButton deleteButton;
        public final ImageView categoryIcon;

        /**
         * Looks up each child view of one inflated row once. Every id must exist in
         * list_location_item for these fields to be non-null.
         */
        public ViewHolder(View view) {

            name = view.findViewById(R.id.list_location_item_name);
            date = view.findViewById(R.id.list_location_item_date);
            address = view.findViewById(R.id.list_location_item_address);
            description = view.findViewById(R.id.list_location_item_description);
            latitude = view.findViewById(R.id.list_location_item_latitude);
            longitude = view.findViewById(R.id.list_location_item_longitude);
            photo = view.findViewById(R.id.list_location_item_photo);
            map = view.findViewById(R.id.list_location_item_map);
            favorite = view.findViewById(R.id.list_location_item_favorite);
            content = view.findViewById(R.id.list_location_item_content);
            buttonTab = view.findViewById(R.id.list_location_item_button_tab);
            parkButton = view.findViewById(R.id.list_location_item_button_park);
            navigateButton = view.findViewById(R.id.list_location_item_button_navigate);
            editButton = view.findViewById(R.id.list_location_item_button_edit);
            shareButton = view.findViewById(R.id.list_location_item_button_share);
            deleteButton = view.findViewById(R.id.list_location_item_button_delete);
            categoryIcon = view.findViewById(R.id.list_location_item_category_icon);
        }
    }
}
