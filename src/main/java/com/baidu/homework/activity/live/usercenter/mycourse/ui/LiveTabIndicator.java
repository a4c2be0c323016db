/*
 * Draws one fixed-width bar that slides under a ViewPager's tabs as pages scroll.
 * setIndicatorWidth must be called before setup, which builds the bar with the margins inherited
 * from TabIndicator and installs a pager listener that moves the bar and forwards each callback to
 * the caller's listener. Because setup is overridden, the inherited three-argument setup also
 * lands here, so its color is stored but never shown: the bar's look comes from a drawable.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.ui;

import android.content.Context;
import com.syronix.airclass.sale.R;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveTabIndicator extends TabIndicator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bar width in pixels. It stays 0 until set, and setup reads it only once, when it builds the
     * bar.
     */
    private int indicatorWidth;

    public LiveTabIndicator(Context context) {
        super(context);
    }

    public LiveTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    @Override
    public void setup(final ViewPager pager, final ViewPager.SimpleOnPageChangeListener pageListener) {
        // When a hot patch redirects this method, the patch proxy runs in its place and the body
        // is skipped; the same guard opens every method below that carries one.
        if (PatchProxy.proxy(new Object[]{pager, pageListener}, this, changeQuickRedirect, false, 3023, new Class[]{ViewPager.class, ViewPager.SimpleOnPageChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        tabIndicatorView = new View(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, LayoutParams.MATCH_PARENT);
        params.leftMargin = this.leftMargin;
        params.rightMargin = this.rightMargin;
        tabIndicatorView.setLayoutParams(params);
        tabIndicatorView.setBackgroundResource(R.drawable.live_tab_indicator_view_bg);
        addView(tabIndicatorView);

        // This replaces any listener already on the pager, so the caller's listener is reached
        // only through the forwarding below.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 3024, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Each page gets an equal share of this view's width: 360 px over 3 pages gives
                // 120 px. A negative scroll shifts content right, so position 1 at offset 0.5
                // scrolls to -60 - 120 = -180, drawing the bar 180 px right of where it was laid
                // out.
                int itemWidth = getWidth() / pager.getAdapter().getCount();
                scrollTo((int) (-itemWidth * positionOffset) - position * itemWidth, 0);
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3025, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 3026, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
