package android.support.v7.widget.a;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the support library's ItemTouchHelper: a sideways swipe on a row of the list
 * (more than a third of its width or 100 px) is reported to the callback when it allows that
 * direction.
 */
public class a {

    private final d callback;
    private RecyclerView.w holder;
    private float downX;

    public a(d callback) {
        this.callback = callback;
    }

    public void a(final RecyclerView view) {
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
                RecyclerView.w swiped = holder;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    holder = null;
                }
                if (swiped == null || action == MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                float dx = event.getX() - downX;
                int direction = dx < 0 ? 4 : 8; // LEFT : RIGHT
                if (Math.abs(dx) > Math.min(swiped.itemView.getWidth() / 3f, 100)
                        && (callback.e(view, swiped) & direction) != 0) {
                    holder = null;
                    callback.a(swiped, direction);
                    return true;
                }
                return false;
            }
        });
    }

    /** Stand-in for ItemTouchHelper.SimpleCallback; dragging is not supported. */
    public abstract static class d {

        private final int swipeDirs;

        public d(int dragDirs, int swipeDirs) {
            this.swipeDirs = swipeDirs;
        }

        /** A row moved (dragging; never called here). */
        public abstract boolean b(RecyclerView recyclerView, RecyclerView.w viewHolder, RecyclerView.w target);

        public abstract void a(RecyclerView.w viewHolder, int direction);

        /** The directions a row may be swiped in. */
        public int e(RecyclerView recyclerView, RecyclerView.w viewHolder) {
            return swipeDirs;
        }
    }
}
