/*
 * A pager that, when a drag lands on a TouchImageView page, asks that image whether it can scroll
 * horizontally before turning the page, so the image can use the drag first; every other view gets
 * the pager's usual check.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.common.ui.widget.SecureViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExtendedViewPager extends SecureViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtendedViewPager(Context context) {
        super(context);
    }


    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // When a registered patch handles this method, its result is returned in place of the code
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Byte(checkV ? (byte) 1 : (byte) 0), new Integer(dx), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1339, new Class[]{View.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Negating dx matches ViewPager's own check, which asks a child about scrolling against
        // the finger: a drag to the right (dx > 0) asks whether the image can scroll left, and
        // true keeps the pager from paging.
        if (v instanceof TouchImageView)//TouchImageView 自行判断能否水平滑动
            return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
        else//否则，就执行viewPager自身的判断方法
            return super.canScroll(v, checkV, dx, x, y);
    }

}
