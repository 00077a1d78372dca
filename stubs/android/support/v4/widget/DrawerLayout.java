package android.support.v4.widget;

import android.content.Context;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's DrawerLayout: its child with layout_gravity start is the
 * drawer, hidden (closed) until opened.
 */
public class DrawerLayout extends FrameLayout {

    private final List<ActionBarDrawerToggle> listeners = new ArrayList<>();
    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.START) {
                drawer = child;
            }
        }
        drawer.setVisibility(GONE);
    }

    public void addDrawerListener(ActionBarDrawerToggle listener) {
        listeners.add(listener);
    }

    /** Opens the (start) drawer. */
    public void openDrawer(int gravity) {
        // The gravity is ignored and no listener hears of the opening, unlike the library, which
        // reports onDrawerOpened.
        drawer.setVisibility(VISIBLE);
    }

    /** Closes the (start) drawer and tells the listeners when it was open. */
    public void closeDrawer(int gravity) {
        if (isDrawerOpen(gravity)) {
            drawer.setVisibility(GONE);
            for (ActionBarDrawerToggle listener : listeners) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /** Whether the (start) drawer is open. */
    public boolean isDrawerOpen(int gravity) {
        return drawer.getVisibility() == VISIBLE;
    }
}
