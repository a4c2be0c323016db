/*
 * Wraps a fixed layout in a FrameLayout, inflating it into this view as soon as the view is
 * constructed; no data is ever bound to it.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

/**
 * 图片标题
 */
public class MainGTCTitleImg extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;

    public MainGTCTitleImg(@NonNull Context context) {
        this(context, null);
    }

    public MainGTCTitleImg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGTCTitleImg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 39863, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true, inflate returns this frame itself, so mRootView holds this view
        // and not the layout's top element.
        mRootView = LayoutInflater.from(context).inflate(R.layout.main_gtc_card_imptip, this, true);
    }
}
