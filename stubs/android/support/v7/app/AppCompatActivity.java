package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/** Stand-in for the support library's AppCompatActivity: a framework activity. */
public class AppCompatActivity extends Activity {

    /** Sets the toolbar as the action bar (the theme must have none of its own). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call; the library returns the same manager each time.
        return new FragmentManager(getFragmentManager());
    }

    /** The action bar, or null without one. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
