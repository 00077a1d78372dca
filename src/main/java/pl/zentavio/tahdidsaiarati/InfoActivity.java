/*
 * Portrait-locked screen that sets its toolbar as the action bar. On first creation it places an
 * InfoFragment in its container. When the activity is recreated from saved state, the fragment
 * manager's restored fragment is kept instead of adding another.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class InfoActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A recreation keeps the restored fragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new InfoFragment()).commit();
    }

}
