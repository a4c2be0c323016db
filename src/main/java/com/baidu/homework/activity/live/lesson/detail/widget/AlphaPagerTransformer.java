/*
 * Fades ViewPager pages by their distance from the centre: the page in view is fully opaque, and
 * opacity falls linearly to 0.2 at one page away and stays at 0.2 beyond that.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlphaPagerTransformer implements ViewPager.PageTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        if (PatchProxy.proxy(new Object[]{view, new Float(position)}, this, changeQuickRedirect, false, 1261, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position < -1.0f || position > 1.0f) {
            // Page is off-screen.
            view.setAlpha(0.2f);
        } else if (position <= 0) {
            // Left of centre: position -0.5 gives 0.5 × 0.8 + 0.2 = 0.6.
            view.setAlpha((position + 1) * 0.8f + 0.2f);
        } else {
            // Right of centre mirrors it: position 0.25 gives 0.75 × 0.8 + 0.2 = 0.8.
            view.setAlpha((1 - position) * 0.8f + 0.2f);
        }
    }
}
