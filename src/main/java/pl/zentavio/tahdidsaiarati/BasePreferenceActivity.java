/*
 * Adds AppCompat behaviour to a framework PreferenceActivity by sending content views, menu
 * inflation, the action bar, title changes and lifecycle events to one AppCompatDelegate, which is
 * created on first use. Subclasses get the compat action bar through getSupportActionBar. The
 * delegate must get installViewFactory and its own onCreate before the framework onCreate runs.
 * The other lifecycle callbacks forward to it after the superclass call.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePreferenceActivity extends PreferenceActivity {

    /**
     * Created on first use by getDelegate and kept for the life of the activity, so every
     * forwarded call reaches the same delegate.
     */
    private android.support.v7.app.AppCompatDelegate delegate;

    private android.support.v7.app.AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // The null callback means the delegate reports no action-mode events back to this
            // activity.
            delegate = android.support.v7.app.AppCompatDelegate.create(this, null);
        }

        return delegate;
    }

    public android.support.v7.app.ActionBar getSupportActionBar() {

        return getDelegate().getSupportActionBar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {

        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Comes before super.onCreate so the delegate's view factory is registered before anything
        // is inflated, and the delegate is set up before the framework builds the activity.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);

    }

    @Override
    protected void onPostResume() {

        super.onPostResume();
        getDelegate().onPostResume();
    }


    @Override
    protected void onStop() {

        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {

        super.onTitleChanged(title, color);
        // Copies each title change onto the compat action bar, which the framework title change
        // alone does not update.
        getDelegate().setTitle(title);
    }

    /**
     * All three setContentView overloads place content through the delegate, so the layout goes
     * into the delegate's decor beneath the compat action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);

    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

}
