/*
 * Spinner adapter over Category objects that builds each row from a layout showing the category
 * id, name and icon. The closed spinner and its dropdown use separate layouts. It also maps
 * between category ids and positions, so callers can select a row from a stored category id and
 * read the id back from a selection.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.zentavio.tahdidsaiarati.model.Category;

public class CategorySpinnerAdapter extends ArrayAdapter {
    /**
     * Holds the category of the row most recently built by inflateItem, whether that row is the
     * closed view or a dropdown row. It is not necessarily the spinner's current selection.
     */
    Category selectedCategory;
    /**
     * When true, the closed spinner's text uses the toolbar text colour; dropdown rows are
     * unaffected.
     */
    boolean highlightSelected = false;

    public CategorySpinnerAdapter(Context context, int resource, int textViewResourceId, ArrayList objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CategorySpinnerAdapter(Context context, int resource, int textViewResourceId, ArrayList objects, boolean highlightSelected) {
        super(context, resource, textViewResourceId, objects);
        this.highlightSelected = highlightSelected;
    }

    /**
     * Scans every item and compares ids. Returns -1 when no category has that id, so callers must
     * check for -1 before selecting.
     */
    public int findPositionById(long categoryId) {
        for (int i = 0; i < getCount(); i++) {
            if(((Category) getItem(i)).getId() == categoryId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * ArrayAdapter.getPosition matches items with equals, and Category does not override equals,
     * so only the same instance is found. Use findPositionById to match by id.
     */
    public int positionOf(Category category) {
        return super.getPosition(category);
    }

    public long getCategoryIdAt(int position) {
        return ((Category) getItem(position)).getId();
    }

    @Override
    public int getPosition(Object item) {
        // A non-Category argument makes this cast throw ClassCastException.
        return positionOf((Category) item);
    }

    // popupType: 1 = view of the selected item, 2 = dropdown row
    public View inflateItem(int position, View convertView, ViewGroup parent, int popupType) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Any popupType other than 1 gets the dropdown layout, not only 2.
        if (popupType == 1) {
            view = layoutInflater.inflate(R.layout.spinner_category, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.spinner_category_dropdown, parent, false);
        }

        TextView categoryId =  view.findViewById(R.id.spinner_category_id);
        TextView categoryText = view.findViewById(R.id.spinner_category_text);
        ImageView categoryImage = view.findViewById(R.id.spinner_category_image);

        if(highlightSelected && popupType == 1) {
            categoryText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorToolbarText));
        }
        selectedCategory = (Category) getItem(position);

        categoryId.setText(Long.toString(selectedCategory.getId()));
        categoryText.setText(selectedCategory.getName());
        if (AppPrefs.getDrawableResId(getContext(), selectedCategory.getIcon()) > 0) {
            categoryImage.setImageDrawable(ContextCompat.getDrawable(getContext(), AppPrefs.getDrawableResId(getContext(), selectedCategory.getIcon())));
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inflateItem(position, convertView, parent, 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateItem(position, convertView, parent, 1);
    }
}
