/*
 * Spinner adapter that shows one icon per row, taking each row's drawable name from the list
 * passed in. The same icon layout serves both the closed spinner and its dropdown.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import pl.zentavio.tahdidsaiarati.model.Category;

public class CategoryIconAdapter extends ArrayAdapter<Category> {
    Context context;
    ArrayList items;

    /**
     * The list is kept in this field and not passed to super. getCount and createItemView read
     * from items, and the base adapter's own list stays empty.
     */
    public CategoryIconAdapter(Context context, int resource, int textViewResourceId, ArrayList items) {
        super(context, resource, textViewResourceId);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return createItemView(position, convertView, parent);
    }

    /**
     * Inflates a new row on each call. Each entry of items is cast to String and used as a
     * drawable name. A name with no matching drawable leaves the image view as the layout defines
     * it.
     */
    public View createItemView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.spinner_category_image, parent, false);

        ImageView categoryImage = view.findViewById(R.id.spinner_category_image_image);
        String iconName = (String) items.get(position);

        if (AppPrefs.getDrawableResId(context, iconName) > 0) {
            categoryImage.setImageDrawable(ContextCompat.getDrawable(context, AppPrefs.getDrawableResId(context, iconName)));
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
