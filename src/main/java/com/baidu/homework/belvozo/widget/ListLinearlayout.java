/*
 * Lays out every item of an Adapter as a child of a vertical LinearLayout, with a coloured divider
 * view between neighbours, as a non-scrolling list. setAdapter builds all item views at once and
 * registers a data-set observer; on each change the observer rebinds the stored item views in
 * place through getView. When the view is added as a lifecycle observer, ON_PAUSE drops the
 * observer and ON_RESUME adds a new one, so changes made while paused show only after the next
 * change following resume.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListLinearlayout extends LinearLayout implements LifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Divider colour and height come from the itemDivider and itemDividerHeight attributes in
     * init; the defaults are transparent and 1 px.
     */
    private int divider = Color.TRANSPARENT;
    private int dividerHeight = 1;
    private LinearLayout.LayoutParams layoutParams;

    private Adapter mAdapter;
    /**
     * Item views keyed by adapter position, filled by bindLinearLayout and passed back as convert
     * views on data changes.
     */
    private SparseArray<View> mViewHolders;
    private AdapterDataObserver mDataSetObserver;
    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {

    }

    public ListLinearlayout(Context context) {
        super(context);
        init(context, null);
    }

    public ListLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 14926, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // With attrs null, as from the one-argument constructor, the default values apply.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListLinearlayout);
        divider = a.getColor(R.styleable.ListLinearlayout_itemDivider, Color.TRANSPARENT);
        dividerHeight = a.getDimensionPixelSize(R.styleable.ListLinearlayout_itemDividerHeight, 1);
        a.recycle();
        // One LayoutParams instance, full width and dividerHeight tall, is reused for every
        // divider view.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
    }

    public void setAdapter(Adapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 14927, new Class[]{Adapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old observer is removed first so the previous adapter no longer drives this layout;
        // failures are printed and ignored.
        if (mAdapter != null && mDataSetObserver != null) {
            try {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mAdapter = adapter;
        // Children are built before the observer is registered; with a null adapter
        // bindLinearLayout returns early and the old children stay.
        bindLinearLayout();
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataObserver();
            try {
                mAdapter.registerDataSetObserver(mDataSetObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindLinearLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14928, new Class[0], Void.TYPE).isSupported || mAdapter == null) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        final int nums = mAdapter.getCount();
        // All children, old dividers included, are removed, and every item view is created anew
        // with no convert view.
        removeAllViews();
        mViewHolders = new SparseArray<View>(nums);
        for(int i = 0; i < nums; i++) {
            View view = mAdapter.getView(i, null, null);
            Object obj = mAdapter.getItem(i);

            mViewHolders.put(i, view);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14932, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // the item click listener is never assigned, so nothing is dispatched
                    if (null != mOnItemClickListener) {
                    }
                }
            });
            this.addView(view);
            // Dividers go only between items: 3 items give 5 children (item, divider, item,
            // divider, item).
            if (i < nums - 1) {
                View dividerView = new View(getContext());
                dividerView.setBackgroundColor(divider);
                this.addView(dividerView, layoutParams);
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14929, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers only when no observer is held, so a resume after setAdapter does not add a
        // second one.
        if (mAdapter != null && mDataSetObserver == null) {
            mDataSetObserver = new AdapterDataObserver();
            try {
                mAdapter.registerDataSetObserver(mDataSetObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mAdapter != null && mDataSetObserver != null) {
            try {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field lets the next onResume register a fresh observer.
            mDataSetObserver = null;
        }
    }

    /**
     * Inner class so onChanged can call back into this layout; the private constructor keeps
     * creation inside ListLinearlayout.
     */
    public class AdapterDataObserver extends DataSetObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AdapterDataObserver() {
        }

        @Override
        public void onChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14933, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            requestDataSetChanged();
        }
    }

    public void requestDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14931, new Class[0], Void.TYPE).isSupported || mAdapter == null) {
            return;
        }
        int nums = mAdapter.getCount();
        for(int i = 0; i < nums; i++) {
            // Each stored view is passed as the convert view so the adapter can update it in
            // place; the returned view is not added, so the child count stays as bindLinearLayout
            // left it.
            mAdapter.getView(i, mViewHolders.get(i, null), null);
        }
        // Relayout picks up size changes of the rebound item views.
        this.requestLayout();
    }

    public interface OnItemClickListener {
    }
}
