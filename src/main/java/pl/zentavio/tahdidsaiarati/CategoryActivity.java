/*
 * Screen hosting the category list, with a toolbar as its action bar and up navigation. The
 * floating button opens CategoryDialogFragment to create a category. onCategoryEdit, called by the
 * list fragment through its listener interface, opens the same dialog in edit mode for the given
 * category.
 */
package pl.zentavio.tahdidsaiarati;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import pl.zentavio.tahdidsaiarati.model.Category;

public class CategoryActivity extends android.support.v7.app.AppCompatActivity implements CategoryModelFragment.OnCategoryEditListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar before getSupportActionBar() is used below.
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryDialogFragment dialogFragment = CategoryDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "new_category");
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCategoryEdit(Category category) {
        // The tags new_category and edit_category keep the two dialog uses apart in the fragment
        // manager.
        CategoryDialogFragment dialogFragment = CategoryDialogFragment.newEditInstance(category);
        dialogFragment.show(getSupportFragmentManager(), "edit_category");
    }
}
