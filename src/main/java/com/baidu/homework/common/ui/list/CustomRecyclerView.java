/*
 * Extends RecyclerView with row tap and long-press callbacks and with footer views placed after
 * the adapter's rows. An item touch listener feeds every touch to a GestureDetector, which maps
 * the touch point to a child and reports its adapter position. Footers are added by wrapping the
 * caller's adapter in FooterAdapter whenever at least one footer exists; the wrapper forwards the
 * inner adapter's change events and appends one row per footer. Positions reported to the listener
 * are counted in the wrapped adapter, so footers come after the inner rows.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that reports taps and long presses on its rows with the row's position. */
public class CustomRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public CustomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                // NO_POSITION comes back when nothing is under the touch or the row's position is
                // not yet known, and then no callback fires. Footers count too: with 5 inner rows
                // and one footer, tapping the footer reports position 5.
                int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
                if (mListener != null && position != NO_POSITION) {
                    mListener.onItemClick(child, position);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
                if (mListener != null && position != NO_POSITION) {
                    mListener.onItemLongClick(child, position);
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning false lets scrolling and the rows' own click handling go on; the
                // detector only watches the events.
                mGestureDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shared by reference with every FooterAdapter, so the order of this list is the order of the
     * footer rows.
     */
    private final java.util.List<View> mFooterViews = new java.util.ArrayList<>();
    private Adapter mInnerAdapter;

    /** Adds a view below the last row; it scrolls with the rows. */
    public void addFooterView(View footer) {
        if (footer == null || mFooterViews.contains(footer)) {
            return;
        }
        mFooterViews.add(footer);
        if (mInnerAdapter != null) {
            // An adapter already in place is wrapped again, which makes RecyclerView drop and
            // rebind all rows; before any adapter is set, setAdapter does the wrapping later.
            super.setAdapter(new FooterAdapter(mInnerAdapter, mFooterViews));
        }
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mInnerAdapter = adapter;
        // Wraps only when footers exist, so a list without footers uses the caller's adapter
        // directly, and null clears it.
        super.setAdapter(adapter == null || mFooterViews.isEmpty() ? adapter : new FooterAdapter(adapter, mFooterViews));
    }

    /** The adapter given to {@link #setAdapter}, without the footers. */
    @Nullable
    public Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /** The rows of the inner adapter, then one row per footer view. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class FooterAdapter extends Adapter<ViewHolder> {
        // Footer view types are this base plus the footer index, and they collide with inner types
        // only if the inner adapter uses values that low. Example: with 5 inner rows, position 6
        // gives type MIN_VALUE + 1, which onCreateViewHolder maps back to footers.get(1).
        private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;
        private final Adapter inner;
        private final java.util.List<View> footers;
        private final AdapterDataObserver observer;

        FooterAdapter(Adapter inner, java.util.List<View> footers) {
            this.inner = inner;
            this.footers = footers;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner rows come first, so inner positions equal wrapper positions and can be
                    // forwarded unchanged.
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change rather than forwarded.
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Registered only while attached, so a wrapper replaced by addFooterView stops
            // forwarding once RecyclerView detaches it.
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            return position < count ? inner.getItemViewType(position) : FOOTER_TYPE_BASE + (position - count);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
                View footer = footers.get(viewType - FOOTER_TYPE_BASE);
                // A footer may still sit in a holder of an earlier wrapper, and a view can have
                // only one parent.
                if (footer.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) footer.getParent()).removeView(footer);
                }
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footer rows are shown as given and need no binding.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footers.size();
        }
    }
}
