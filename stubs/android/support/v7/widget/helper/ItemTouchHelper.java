/*
 * Tracks one touch: ACTION_DOWN picks the row under the finger and records its x, and each later
 * event measures the sideways distance from there. Past the threshold in an allowed direction, the
 * callback gets onSwiped and the helper takes the event. Nothing animates, unlike the library,
 * which slides the swiped row out.
 */
package android.support.v7.widget.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the support library's ItemTouchHelper: a sideways swipe on a row of the list
 * (more than a third of its width or 100 px) is reported to the callback when it allows that
 * direction.
 */
public class ItemTouchHelper {

    public static final int LEFT = 4;
    public static final int RIGHT = 8;

    private final SimpleCallback callback;
    private RecyclerView.ViewHolder holder;
    private float downX;

    public ItemTouchHelper(SimpleCallback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(final RecyclerView view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    holder = null;
                    downX = event.getX();
                    Rect bounds = new Rect();
                    for (int i = 0; i < view.getChildCount(); i++) {
                        view.getChildAt(i).getHitRect(bounds);
                        if (bounds.contains((int) event.getX(), (int) event.getY())) {
                            holder = view.getChildViewHolder(view.getChildAt(i));
                        }
                    }
                    return false;
                }
                RecyclerView.ViewHolder swiped = holder;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    holder = null;
                }
                if (swiped == null || action == MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                float dx = event.getX() - downX;
                int direction = dx < 0 ? LEFT : RIGHT;
                // The threshold is the smaller of a third of the row width and 100 px: a 600 px
                // row needs more than 100 px, a 240 px row more than 80 px.
                if (Math.abs(dx) > Math.min(swiped.itemView.getWidth() / 3f, 100)
                        && (callback.getSwipeDirs(view, swiped) & direction) != 0) {
                    // The row is cleared so the rest of this gesture cannot report a second swipe.
                    holder = null;
                    callback.onSwiped(swiped, direction);
                    return true;
                }
                return false;
            }
        });
    }

    /** Stand-in for ItemTouchHelper.SimpleCallback; dragging is not supported. */
    public abstract static class SimpleCallback {

        private final int swipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            this.swipeDirs = swipeDirs;
        }

        /** A row moved (dragging; never called here). */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** The directions a row may be swiped in. */
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return swipeDirs;
        }
    }
}
