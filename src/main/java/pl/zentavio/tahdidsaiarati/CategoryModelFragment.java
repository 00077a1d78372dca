/*
 * Fragment that lists categories from the content provider in a RecyclerView and deletes them on a
 * swipe. A cursor loader refills the categories list, which was handed to the adapter, and then
 * notifies the adapter. onAttach requires the host to implement OnCategoryEditListener and keeps
 * it in listener; the same reference goes to the adapter. Deletion is refused, with a toast, while
 * any location still belongs to the category. The category with id 1 cannot be swiped at all.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract;
import pl.zentavio.tahdidsaiarati.model.Category;

public class CategoryModelFragment extends android.support.v4.app.Fragment {

    /**
     * One or less gives a vertical list and more gives a grid; nothing in this class changes it
     * from 1.
     */
    private int spanCount = 1;
    private OnCategoryEditListener listener;
    /**
     * Used by the loader callbacks and the swipe handler, so it must exist before the first load
     * is delivered.
     */
    CategoryAdapter adaptor;
    /**
     * Filled in place by onLoadFinished; it is the list passed to the adapter in onCreateView.
     */
    ArrayList<Category> categories = new ArrayList<>();

    public CategoryModelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorymodel_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.category_list);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryDialogFragment.newInstance().show(getFragmentManager(), "new_category");
            }
        });

        // The adapter is built before restartLoader, so onLoadFinished has something to notify.
        // listener was already set by onAttach, which runs before onCreateView.
        adaptor = new CategoryAdapter(categories, listener, getActivity());
        // restartLoader with id 1 drops any earlier load under that id and queries again each time
        // the view is created.
        getLoaderManager().restartLoader(1, null, new CategoryLoaderCallbacks());

        if (recyclerView != null) {
            Context context = view.getContext();
            if (spanCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            }
            recyclerView.setAdapter(adaptor);

            // Drag direction left and swipe direction right: onMove refuses every move, so only a
            // swipe to the right deletes.
            ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT, ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder v, RecyclerView.ViewHolder v1) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // Maps the swiped row's adapter position to its category id.
                    long c_id = adaptor.getItemId(viewHolder.getAdapterPosition());
                    deleteCategory(c_id);
                }

                @Override
                public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // The category with id 1 cannot be swiped away
                    final long categoryId = adaptor.getItemId(viewHolder.getAdapterPosition());
                    if (categoryId != 1L) {
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    } else {
                        return 0;
                    }
                }
            };

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        return view;
    }

    /**
     * Counts the category's locations first. A zero count deletes the category. Otherwise the list
     * is redrawn so the swiped row comes back, and a toast explains why. For example, swiping a
     * category that holds 3 locations leaves it in place.
     */
    public void deleteCategory(long c_id) {
        final LocationStore locationStore = new LocationStore(getActivity());
        long locationCount = locationStore.countLocationsInCategory(c_id);
        if (locationCount == 0) {
            locationStore.deleteCategory(c_id);
        } else {
            adaptor.notifyDataSetChanged();
            Toast.makeText(getActivity(), R.string.cant_delete_category_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here at attach time, instead of on first use, makes a host without the interface
        // fail at once.
        if (context instanceof OnCategoryEditListener) {
            listener = (OnCategoryEditListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCategoryEditListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        listener = null;
    }

    public interface OnCategoryEditListener {
        void onCategoryEdit(Category mItem);
    }

    public class CategoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new android.support.v4.content.CursorLoader(getActivity(),
                    CarLocatorContract.CategoryColumns.CONTENT_URI,
                    null,
                    null,
                    null,
                    "_id");
        }

        @Override
        public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
            // Each load result replaces the list completely, ordered by _id as the loader
            // requests; a cursor delivered again is read from its start.
            categories.clear();
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                Category category = new Category();
                // Columns are found by name, so their order in the query result does not matter.
                category.id = data.getLong(data.getColumnIndex("_id"));
                category.icon = data.getString(data.getColumnIndex("category_icon"));
                category.name = data.getString(data.getColumnIndex("category_name"));
                categories.add(category);
            }
            adaptor.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {

        }
    }
}
