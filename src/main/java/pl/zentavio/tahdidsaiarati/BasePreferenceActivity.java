package pl.zentavio.tahdidsaiarati;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Routes content-view, menu and lifecycle calls through a single delegate object so this activity
 * can expose getSupportActionBar().
 */
public abstract class BasePreferenceActivity extends PreferenceActivity {

    private android.support.v7.app.g delegate;

    /**
     * Creates the delegate on first use and keeps it for the activity's lifetime, so every
     * override below talks to the same instance.
     */
    private android.support.v7.app.g getDelegate() {
        if (delegate == null) {
            delegate = android.support.v7.app.g.a(this, null);
        }

        return delegate;
    }

    public android.support.v7.app.a getSupportActionBar() {

        // May be called before or after setContentView; the delegate is created lazily either way.
        return getDelegate().a();
    }

    /**
     * The content-view overrides hand the view to the delegate instead of calling super, so the
     * layout is placed wherever the delegate puts it.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {

        getDelegate().b(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().b();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().f();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Super runs first so the framework has applied the new configuration before the delegate
        // sees it.
        super.onConfigurationChanged(newConfig);

        getDelegate().a(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both delegate calls come before super.onCreate, so the delegate has been set up before
        // the activity's own creation runs.
        getDelegate().i();
        getDelegate().a(savedInstanceState);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {

        // The delegate is released only after super.onDestroy has finished.
        super.onDestroy();

        getDelegate().g();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        getDelegate().b(savedInstanceState);

    }

    @Override
    protected void onPostResume() {

        super.onPostResume();
        getDelegate().e();
    }


    @Override
    protected void onStop() {

        super.onStop();
        getDelegate().d();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {

        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().b(layoutResID);

    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

}
