/*
 * Screen that sets its toolbar as the action bar, enables up navigation and the home icon, and
 * hides the title. All other content comes from the activity_list layout.
 */
package pl.zentavio.tahdidsaiarati;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class ListActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Relies on the toolbar having been set as the support action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
