/*
 * Shows stored locations newest first, filtered by an optional favorites-only flag and by a
 * category chosen in the activity's toolbar spinner. onCreateView builds the list and its adapter,
 * starts CarLocationAddressService with check_all_db set, and wires up the spinner. Choosing a
 * spinner item or toggling the favorite menu action changes the filter fields and restarts the
 * loader. The loader callbacks then build a CursorLoader from buildSelection, swap the resulting
 * cursor into the adapter and show or hide the progress bar. The loader is started only through
 * these restartLoader calls.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import java.util.ArrayList;

import pl.zentavio.tahdidsaiarati.data.CarLocatorContract;
import pl.zentavio.tahdidsaiarati.model.Category;

public class ListActivityFragment extends android.support.v4.app.Fragment  {

    LocationListAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    CursorLoaderCallbacks loaderCallbacks;
    private long categoryId;
    private Spinner categorySpinner;
    private final int loaderId = 1;
    private boolean favoriteOnly = false;

    private void setFavoriteIcon(MenuItem item, boolean favorite) {
        if (favorite)
            item.setIcon(R.drawable.ic_star_shine);
        else
            item.setIcon(R.drawable.ic_star);
    }

    /**
     * Builds the SQL WHERE text from the two filter fields. For example, favoriteOnly true and
     * categoryId 7 give "favorite=1 AND category_id=7", categoryId 7 alone gives "category_id=7",
     * and neither gives an empty string.
     */
    public String buildSelection() {
        // select favorite, category
        StringBuilder selection = new StringBuilder();
        if (favoriteOnly)
            selection.append("favorite=1");

        // A categoryId of zero or less adds no category clause, and onNothingSelected sets it to
        // zero.
        if (categoryId > 0) {
            // The AND is added only when the favorite clause is already present, so the text never
            // starts with a dangling AND.
            if (selection.length() > 0)
                selection.append(" AND ");
            selection.append("category_id=" + Long.toString(categoryId));
        }

        return selection.toString();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        listView = rootView.findViewById(R.id.fragment_list_list_view);
        progressBar = rootView.findViewById(R.id.progress_bar_list);

        // The adapter starts with no cursor. Rows appear only once onLoadFinished swaps one in.
        adapter = new LocationListAdapter(getActivity(), null, -1);

        adapter.setShowPhotos(AppPrefs.isHistoryShowMap(getActivity()));
        listView.setAdapter(adapter);

        listView.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected clears the selection to -1, and tapping
                // any other row selects that row instead. notifyDataSetChanged then redraws the
                // rows with the new selection.
                if (position == adapter.getSelectedPosition()) {
                    adapter.setSelectedPosition(-1);
                }
                else {
                    adapter.setSelectedPosition(position);
                }

                adapter.notifyDataSetChanged();
            }
        });

        loaderCallbacks = new CursorLoaderCallbacks();

        // Passes the current parking location id from preferences, so the adapter can tell which
        // row is the current one.
        adapter.setCurrentItemId(AppPrefs.getCurrentParkingLocationId(getActivity()));

        Intent intent = new Intent(getActivity(), CarLocationAddressService.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("check_all_db", true);

        intent.putExtras(bundle);

        // Starts the address service with check_all_db true each time the view is created.
        getActivity().startService(intent);

        setupCategorySpinner();

        return rootView;
    }

    public class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public android.support.v4.content.Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
            progressBar.setVisibility(View.VISIBLE);

            // Queries all columns of the locations URI with the current filter text, sorted by
            // time descending, so the newest entries come first.
            return new android.support.v4.content.CursorLoader(getActivity(),
                    CarLocatorContract.LocationColumns.CONTENT_URI,
                    null, buildSelection(),
                    null, "time DESC");
         }

        @Override
        public void onLoaderReset(final android.support.v4.content.Loader<Cursor> cursorLoader) {
            // Drops the adapter's cursor when the loader resets, so the list no longer refers to
            // the old data.
            adapter.swapCursor(null);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFinished(final android.support.v4.content.Loader<Cursor> cursorLoader, final Cursor cursor) {
            adapter.swapCursor(cursor);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setupCategorySpinner() {
        android.content.Context ctx = getActivity();
        LocationStore store = new LocationStore(ctx);

        ArrayList<Category> categories = new ArrayList<Category>();
        store.loadCategories(categories, true);

        final CategorySpinnerAdapter categoryAdapter =
                new CategorySpinnerAdapter(ctx, R.layout.spinner_category, R.id.spinner_category_text, categories, true);

        // The spinner is looked up on the activity, not in this fragment's own layout.
        categorySpinner = getActivity().findViewById(R.id.toolbar_spinner);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The filter is read when the loader is created, so the loader is restarted to
                // apply the new category.
                categoryId = categoryAdapter.getCategoryIdAt(position);
                getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clears the category filter without restarting the loader. The list keeps showing
                // the previous results until the next reload.
                categoryId = 0;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_list, menu);

        // initialize favorite state
        setFavoriteIcon(menu.findItem(R.id.action_filter_favorite), favoriteOnly);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.action_filter_favorite) {
            // Toggles the flag, updates the star icon and reloads so the list follows the new
            // filter. The super result is still returned afterwards.
            favoriteOnly = !favoriteOnly;
            setFavoriteIcon(menuItem, favoriteOnly);
            getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
