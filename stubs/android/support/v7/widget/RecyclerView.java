package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView: a vertical list with a row for each adapter
 * item, made and bound by the adapter's view holders, rebuilt when the adapter says it changed.
 */
public class RecyclerView extends LinearLayout {

    private final List<w> holders = new ArrayList<>();
    private OnTouchListener touchListener;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Every layout is a vertical list here. */
    public void setLayoutManager(LinearLayoutManager layout) {
    }

    public void setAdapter(a<?> adapter) {
        adapter.view = this;
        fill(adapter);
    }

    private <VH extends w> void fill(a<VH> adapter) {
        removeAllViews();
        holders.clear();
        for (int position = 0; position < adapter.a(); position++) {
            VH holder = adapter.a(this, 0);
            holder.position = position;
            adapter.a(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    /** The view holder of a row. */
    public w getChildViewHolder(View child) {
        return holders.get(indexOfChild(child));
    }

    /** The listener (a swipe helper) sees each touch before the rows do. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    /** A touch the listener takes is a cancel for the rows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener == null || !touchListener.onTouch(this, event)) {
            return super.dispatchTouchEvent(event);
        }
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /** Stand-in for RecyclerView.Adapter. */
    public abstract static class a<VH extends w> {

        private RecyclerView view;

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public abstract int a();

        public long a(int position) {
            return -1;
        }

        /** The data changed: the list rebuilds its rows. */
        public final void e() {
            if (view != null) {
                view.fill(this);
            }
        }
    }

    /** Stand-in for RecyclerView.ViewHolder. */
    public abstract static class w {

        public final View itemView;
        int position = -1;

        public w(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position of the row it is bound to. */
        public int e() {
            return position;
        }
    }
}
