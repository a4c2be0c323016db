/*
 * Tab row drawn over a ViewPager. setViewPager registers an internal page listener on the pager
 * and builds one text tab per adapter page. That listener records the scroll position and offset
 * for the underline drawn in onDraw, recolors the tabs on page selection, and forwards every event
 * to the listener set with setOnPageChangeListener. A tap first notifies the tab-click listener
 * and then moves the pager, which comes back through the page listener to mark the tab.
 */
package com.baidu.homework.activity.live.main.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row over a pager: one tab per page (the adapter's page titles), the current page's tab
 * marked and underlined; a tap selects the page. Page events go on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#141414");
    private static final int COLOR_NORMAL = Color.parseColor("#8C8C8C");
    private static final int COLOR_INDICATOR = Color.parseColor("#FA5A2A");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The underline thickness, 2dp converted to pixels for the current screen density.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private OnTabClickListener tabClickListener;
    /**
     * currentPosition and currentOffset are the last scroll state reported by the pager. onDraw
     * places the underline from these two values.
     */
    private int currentPosition;
    private float currentOffset;

    /**
     * The only listener this view registers on the pager. Each callback updates the strip first
     * and then passes the same arguments on to the delegate, if one is set.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scrolling only moves the underline. Tab colors change in onPageSelected, so during a
            // drag the text color stays on the old tab.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // Lets onDraw run for this container, which is where the underline is painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container fills the scroll view. Together with setFillViewport, a short tab row
        // stretches to full width instead of shrinking.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(COLOR_INDICATOR);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Builds the tabs from the pager's adapter and follows its pages. */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager, so switching pagers does not leave this strip reacting
        // to two pagers.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        // A null pager clears the tabs and leaves the strip following nothing.
        if (pager == null) {
            tabsContainer.removeAllViews();
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs after the adapter's pages changed. */
    public void notifyDataSetChanged() {
        // Rebuilds from nothing each time, so tab count and titles always match the adapter's
        // current count. Click handlers capture their own index.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12dp of horizontal padding on each side of every tab.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A missing page title shows an empty tab, keeping the tab index aligned with the page
            // index.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Takes the pager's current page, so the underline and colors are correct before any
        // scroll event arrives.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        markSelected(currentPosition);
    }

    /**
     * Colors every tab: the one at position is dark and selected, the rest grey. A position with
     * no tab leaves all of them grey.
     */
    private void markSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /** The tab view at position; null when there is none. */
    public View getTabAt(int position) {
        // Returns null for out-of-range positions. onDraw relies on this both when there are no
        // tabs and when it looks at the tab after the last one.
        return position >= 0 && position < tabsContainer.getChildCount() ? tabsContainer.getChildAt(position) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = getTabAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = getTabAt(currentPosition + 1);
        // During a swipe, the underline slides from the current tab toward the next. For example,
        // a current tab at 0–80 px, a next tab at 80–200 px and an offset of 0.25 give left = 0 +
        // 80 × 0.25 = 20 and right = 80 + 120 × 0.25 = 110.
        if (next != null && currentOffset > 0f) {
            left = left + (next.getLeft() - left) * currentOffset;
            right = right + (next.getRight() - right) * currentOffset;
        }
        int height = getHeight();
        // The underline is drawn as a rectangle along the bottom edge of the view, as tall as
        // indicatorHeight.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
