/*
 * Draws a ViewPager tab underline as a horizontal row of equal-weight slots, one per page, with
 * only the first slot colored. The whole row scrolls with the pager so that the colored slot
 * tracks the current page. The color comes from a resource in the constructors. The three-argument
 * setup can replace it before the slots are built, and setTabIndicatorColor can change the visible
 * slot afterwards. setup needs the pager's adapter to be set already, and it takes over the
 * pager's page listener, forwarding every callback to the caller's listener when one is given.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.ui;

import android.content.Context;
import android.graphics.Color;
import com.syronix.airclass.sale.R;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TabIndicator extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Color for the visible slot, read only while setup builds the slots.
     */
    int indicatorColor;
    /**
     * Margins in pixels for every slot and for the subclass's bar. Set them before setup, because
     * later changes don't reach views already added.
     */
    int leftMargin;
    int rightMargin;
    /**
     * The colored view, which is slot 0 here or the subclass's bar. It is null until setup runs.
     */
    protected View tabIndicatorView;

    public TabIndicator(Context context) {
        super(context);
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.indicatorColor = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        // This overwrites the zero default, so the indicator uses the resource color unless setup
        // is given another one.
        this.indicatorColor = getResources().getColor(R.color.live_base_common_normal);
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.indicatorColor = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        this.indicatorColor = getResources().getColor(R.color.live_base_common_normal);
    }

    public void setTabIndicatorColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 3027, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Call this only after setup, since tabIndicatorView is null before then; it recolors only
        // that one view.
        this.tabIndicatorView.setBackgroundColor(color);
    }

    public void setup(ViewPager pager, ViewPager.SimpleOnPageChangeListener pageListener, int indicatorColor) {
        if (PatchProxy.proxy(new Object[]{pager, pageListener, new Integer(indicatorColor)}, this, changeQuickRedirect, false, 3028, new Class[]{ViewPager.class, ViewPager.SimpleOnPageChangeListener.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The color is stored before delegating so that slot 0 is built with it. The call goes to
        // a subclass's override when there is one, and that override may ignore the color.
        this.indicatorColor = indicatorColor;
        setup(pager, pageListener);
    }

    public void setup(final ViewPager pager, final ViewPager.SimpleOnPageChangeListener pageListener) {
        if (PatchProxy.proxy(new Object[]{pager, pageListener}, this, changeQuickRedirect, false, 3029, new Class[]{ViewPager.class, ViewPager.SimpleOnPageChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds one slot per adapter page; the adapter count is read again on each pass.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View indicatorItemView = new View(getContext());
            // Zero width with weight 1 splits the row evenly among the slots, after their margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            params.leftMargin = this.leftMargin;
            params.rightMargin = this.rightMargin;
            indicatorItemView.setLayoutParams(params);
            if (i == 0) {
                indicatorItemView.setBackgroundColor(this.indicatorColor);
                this.tabIndicatorView = indicatorItemView;
            } else {
                // Only slot 0 shows.
                indicatorItemView.setBackgroundColor(Color.TRANSPARENT);
            }
            addView(indicatorItemView);
        }
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 3030, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Slot width comes from the child count, which equals the page count when setup is
                // the only thing adding children. For example, 400 px over 4 slots gives 100 px,
                // and position 2 at offset 0.25 scrolls to -25 - 200 = -225, so slot 0 is drawn a
                // quarter slot past the start of the third tab.
                int itemWidth = TabIndicator.this.getWidth() / TabIndicator.this.getChildCount();
                TabIndicator.this.scrollTo((int) (((float) (-itemWidth)) * positionOffset) - (position * itemWidth), 0);
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3031, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Selection and state changes move nothing here; they are only passed on to the
                // caller's listener.
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 3032, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
