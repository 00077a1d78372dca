/*
 * Shows a dialog that creates a category or edits an existing one, with a name and an icon picked
 * from a fixed set of icon keys. newInstance and newEditInstance store the mode in "arg_version",
 * 1 for new and 2 for edit, and the edit mode also stores the category's id, name and icon.
 * onCreateDialog reads these back, fills the name field and the icon spinner, and on Save writes
 * the result through LocationStore as an insert or an update. Cancel and an empty name both leave
 * the store unchanged.
 */
package pl.zentavio.tahdidsaiarati;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import pl.zentavio.tahdidsaiarati.model.Category;

public class CategoryDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Icon keys in spinner order. A category stores one of these strings as its icon, and the Save
     * handler maps the spinner selection back to the key through iconList.
     */
    String[] iconNames = {
            "icm_default",
            "icm_fish",
            "icm_tree",
            "icm_tree2",
            "icm_shop",
            "icm_mushroom",
            "icm_tent",
            "icm_gasstation",
            "icm_fire",
            "icm_star",
            "icm_p",
            "icm_h",
            "icm_custom1",
            "icm_custom2",
            "icm_custom3",
            "icm_custom4",
            "icm_custom5",
            "icm_custom6",
            "icm_custom7"
            };

    public static CategoryDialogFragment newInstance() {
        CategoryDialogFragment categoryDialogFragment = new CategoryDialogFragment();

        Bundle args = new Bundle();
        args.putInt("arg_version", 1);
        categoryDialogFragment.setArguments(args);

        return categoryDialogFragment;
    }


    /**
     * Copies only id, name and icon into the arguments, so the dialog works from those values and
     * not from the Category object itself.
     */
    public static CategoryDialogFragment newEditInstance(Category category) {
        CategoryDialogFragment categoryDialogFragment = new CategoryDialogFragment();

        Bundle args = new Bundle();
        args.putInt("arg_version", 2);
        args.putLong("arg_id", category.id);
        args.putString("arg_name", category.name);
        args.putString("arg_icon", category.icon);
        categoryDialogFragment.setArguments(args);

        return categoryDialogFragment;
    }

    private void addCategory(final Category category){
        LocationStore locationStore = new LocationStore(getActivity());
        locationStore.insertCategory(category);
    }

    /**
     * Matches the row by category.id, so it is reached only in edit mode, where the id came from
     * the arguments.
     */
    private void updateCategory(final Category category){
        LocationStore locationStore = new LocationStore(getActivity());
        locationStore.updateCategory(category);
    }

    /**
     * Filled from iconNames in onCreateDialog. Both the spinner adapter and the Save handler index
     * into it.
     */
    ArrayList<String> iconList = new ArrayList<>();

    /**
     * Linear search for a stored icon key, returning its position or -1 when absent. For example
     * indexOfIcon("icm_fish") gives 1 and an unknown key gives -1.
     */
    public int indexOfIcon(String icon){

        for (int i =0; i< iconList.size(); i++){
            if (iconList.get(i).equals(icon)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without arguments no dialog is built, because the mode and the edited values come only
        // from the arguments.
        if (getArguments() == null) {
            return null;
        } else {

            // Stays empty for a new category. In edit mode it is filled from the arguments, which
            // keeps the id the update needs.
            final Category category = new Category();
            final int version = getArguments().getInt("arg_version");
            LinearLayout view = (LinearLayout)((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_category, null);
            final EditText editName = view.findViewById(R.id.dialog_category_name);
            final Spinner spinner = view.findViewById(R.id.dialog_category_spinner);

            for(int i=0;i<iconNames.length;i++)
                iconList.add(iconNames[i]);

            spinner.setAdapter(new CategoryIconAdapter(getActivity(), R.layout.spinner_category_image, R.id.spinner_category_image_image, iconList));

            String dialogTitle;
            if (version == 1){
                dialogTitle = getString(R.string.dialog_category_title_new);
            } else {
                dialogTitle = getString(R.string.dialog_category_title_edit);
                category.id = getArguments().getLong("arg_id");
                category.name = getArguments().getString("arg_name");
                category.icon = getArguments().getString("arg_icon");
                editName.setText(category.name);
                // Preselects the stored icon; for example "icm_tent" selects position 6.
                spinner.setSelection(indexOfIcon(category.icon));
            }

            return new android.support.v7.app.AlertDialog.Builder(getActivity()).
                    setTitle(dialogTitle).
                    setView(view).
                    setIcon(R.drawable.ic_nav_categories).
                    setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).
                    setPositiveButton(R.string.dialog_button_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            category.name = editName.getText().toString();
                            // Reads the selected item id as an index into iconList, which ties the
                            // adapter's item ids to list positions.
                            category.icon = iconList.get((int)spinner.getSelectedItemId());

                            // A name that is exactly empty is dropped silently and the dialog
                            // closes with nothing saved. A name made only of spaces still passes.
                            if (!category.name.isEmpty()) {
                                // Version 1 inserts. Any other value, including the 2 set by
                                // newEditInstance, updates by id.
                                if (version == 1){
                                    addCategory(category);
                                } else {
                                    updateCategory(category);
                                }
                            }
                        }
                    }).
                    create();
        }
    }


}
