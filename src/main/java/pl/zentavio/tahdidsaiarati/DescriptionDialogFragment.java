/*
 * Edits the name, description and category of one parking location passed in as the "car_location"
 * parcelable. onCreateDialog loads the categories through LocationStore, preselects the location's
 * category and prefills both text fields. On Save it first updates the hosting MainActivity when
 * that activity shows the same location. It then copies the edits and the chosen category's name
 * and icon onto the location, stores it with updateLocation, and announces the change with a local
 * broadcast that carries the updated location.
 */
package pl.zentavio.tahdidsaiarati;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import pl.zentavio.tahdidsaiarati.model.Category;
import pl.zentavio.tahdidsaiarati.model.ParkingLocation;

public class DescriptionDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Stores the location under "car_location", the key that onCreateDialog reads and the Save
     * broadcast reuses.
     */
    public static DescriptionDialogFragment newInstance(ParkingLocation parkingLocation) {

        DescriptionDialogFragment descriptionDialogFragment = new DescriptionDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("car_location", parkingLocation);
        descriptionDialogFragment.setArguments(args);

        return descriptionDialogFragment;
    }

    /**
     * Filled by loadCategories in onCreateDialog and read by position in the Save handler, so its
     * order matches the spinner adapter's rows.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstaceState) {

        ParkingLocation updatedLocation = null;
        String name = "";
        String description = "";
        LinearLayout view = (LinearLayout)((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_description, null);
        final EditText editName = view.findViewById(R.id.dialog_description_name);
        final EditText editDescription = view.findViewById(R.id.dialog_description_description);
        final Spinner categorySpinner = view.findViewById(R.id.dialog_description_category);

        if (getArguments() != null && getArguments().containsKey("car_location")) {
            updatedLocation = getArguments().getParcelable("car_location");
            name = updatedLocation.getName();
            description = updatedLocation.getDescription();
        }

        LocationStore locationStore = new LocationStore(getActivity());
        // Passing false leaves out the synthetic "all" entry, so every spinner row is a stored
        // category.
        locationStore.loadCategories(categories, false);
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), R.layout.spinner_category, R.id.spinner_category_text, categories);
        categorySpinner.setAdapter(adapter);
        // findPositionById turns the location's category id into its row in the spinner.
        categorySpinner.setSelection(adapter.findPositionById(updatedLocation.categoryId));

        editName.setText(name);
        editDescription.setText(description);

        // Copied into a final local so the click listener can reach it.
        final ParkingLocation viewLocation = updatedLocation;

        return new android.support.v7.app.AlertDialog.Builder(getActivity()).
                setTitle(R.string.dialog_description_title).
                setView(view).
                setIcon(R.drawable.ic_map_my_description1).
                setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).
                setPositiveButton(R.string.dialog_button_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The hosting MainActivity is updated only when this dialog is attached to
                        // it and edits its current car.
                        if (getActivity() instanceof MainActivity && ((MainActivity)getActivity()).getCurrentParking() != null && ((MainActivity)getActivity()).getCurrentParking().getId() == viewLocation.getId()) {
                            ((MainActivity)getActivity()).updateCarInfo(editName.getText().toString(), editDescription.getText().toString());
                            ((MainActivity)getActivity()).refreshToolbar();
                        }

                        // These setters change only the object in memory; updateLocation below
                        // writes the row.
                        viewLocation.setName(editName.getText().toString());
                        viewLocation.setDescription(editDescription.getText().toString());

                        // Looks up the chosen category by spinner position in the same list the
                        // adapter was built from.
                        Category category1 = categories.get(categorySpinner.getSelectedItemPosition());
                        viewLocation.setCategoryId(category1.getId());
                        // The category's name and icon go into the photo and map image fields, the
                        // same fields LocationStore.toLocation fills from the category columns.
                        // Receivers of the broadcast therefore see the new category without
                        // reloading.
                        viewLocation.setPhoto(category1.getName());
                        viewLocation.setMapImage(category1.getIcon());

                        LocationStore locationStore = new LocationStore(getActivity());
                        // Stores only name, description and category id. The category name and
                        // icon set above travel in the broadcast and are not written to the
                        // location row.
                        locationStore.updateLocation(viewLocation);

                        // Sent through LocalBroadcastManager, so only receivers registered in this
                        // app's process for this action get the updated location.
                        Intent intent = new Intent("pl.zentavio.tahdidsaiarati.intent.update_description");
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("car_location", viewLocation);
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                }).
                create();


    }

}
