package pl.zentavio.tahdidsaiarati;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.zentavio.tahdidsaiarati.model.Category;

/**
 * Rows of the category list, one per category with its icon and name; a tap on a row opens the
 * category for editing. The list is shared with the fragment, which refills it in place.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Held by reference and never copied, so rows follow the fragment's in-place refills once it
     * notifies the adapter.
     */
    private final List<Category> categories;
    private final CategoryModelFragment.OnCategoryEditListener listener;
    private final Context context;

    public CategoryAdapter(List<Category> categories, CategoryModelFragment.OnCategoryEditListener listener, Context context) {
        this.categories = categories;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the row's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures the category bound now; a recycled holder gets a
        // fresh listener on every bind.
        final Category category = categories.get(position);
        holder.name.setText(category.getName());
        // Unknown or empty icon names keep the layout's image.
        if (AppPrefs.getDrawableResId(context, category.getIcon()) > 0) {
            holder.icon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, AppPrefs.getDrawableResId(context, category.getIcon())));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCategoryEdit(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * The category id at a position, used by the swipe rules.
     */
    @Override
    public long getItemId(int position) {
        // The position must be inside the list, or get throws.
        return categories.get(position).getId();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.category_item_icon);
            name = view.findViewById(R.id.category_item_name);
        }
    }
}
