package android.support.v7.app;

import android.support.v7.widget.Toolbar;

/** Stand-in for the support library's AppCompatActivity under its long name. */
public class AppCompatActivity extends e {

    public void setSupportActionBar(Toolbar toolbar) {
        a(toolbar);
    }
}
