package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the support library's AppCompatDelegate: content goes to the activity's window;
 * the lifecycle calls have nothing to add to what the framework activity does itself.
 */
public class g {

    private final Activity activity;

    private g(Activity activity) {
        this.activity = activity;
    }

    /** The callback is not used. */
    public static g a(Activity activity, Object callback) {
        return new g(activity);
    }

    /** The window's action bar, or null without one. */
    public a a() {
        android.app.ActionBar bar = activity.getActionBar();
        return bar == null ? null : new a(bar);
    }

    public MenuInflater b() {
        return new MenuInflater(activity);
    }

    public void f() {
        activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    public void b(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    public void a(View view) {
        activity.getWindow().setContentView(view);
    }

    public void a(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void b(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    public void i() {
    }

    public void a(Bundle savedInstanceState) {
    }

    public void b(Bundle savedInstanceState) {
    }

    public void e() {
    }

    public void d() {
    }

    public void g() {
    }

    public void a(Configuration newConfig) {
    }

    /** The framework's onTitleChanged has already shown the title. */
    public void a(CharSequence title) {
    }
}
