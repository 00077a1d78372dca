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

    private final List<ViewHolder> holders = new ArrayList<>();
    private OnTouchListener touchListener;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Every layout is a vertical list here. */
    public void setLayoutManager(LinearLayoutManager layout) {
    }

    public void setAdapter(Adapter<?> adapter) {
        adapter.view = this;
        fill(adapter);
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> adapter) {
        removeAllViews();
        holders.clear();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Every item gets a new holder on each fill; the library makes holders only for the
            // rows on screen and reuses them.
            VH holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    /** The view holder of a row. */
    public ViewHolder getChildViewHolder(View child) {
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
    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        /** The data changed: the list rebuilds its rows. */
        public final void notifyDataSetChanged() {
            if (view != null) {
                view.fill(this);
            }
        }
    }

    /** Stand-in for RecyclerView.ViewHolder. */
    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position of the row it is bound to. */
        public int getAdapterPosition() {
            return position;
        }
    }
}
