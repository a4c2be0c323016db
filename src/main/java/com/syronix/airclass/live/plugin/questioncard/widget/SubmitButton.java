/*
 * Submit button built on BaseSubmitButton: the constructors set its style drawables, and the three
 * overridden getters supply its views. getRootView inflates the button layout and stores it in
 * view, and getLoadingView and getNormalView then look up the image and text children of that
 * stored view, so getRootView has to run before either of them.
 */
package com.syronix.airclass.live.plugin.questioncard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.widget.BaseSubmitButton;

public class SubmitButton extends BaseSubmitButton {
    /**
     * Static hook read by each PatchProxy.proxy call in this class; when a call is reported as
     * supported, the method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View view;
    public SubmitButton(Context context) {
        super(context, null, 0);
        initView();
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The selected drawable fills the first two style arguments and the gray drawable fills
        // the third.
        int selectBg = R.drawable.math_live_common_style_select_bg2;
        setButtonStyle(selectBg, selectBg, R.drawable.math_live_common_style_select_gray_bg2);
    }

    @Override
    public View getRootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20209, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_math_submit_button_layout, null);
        // Each call inflates a new layout and replaces the stored view, so later lookups use the
        // latest one.
        this.view = inflate;
        return inflate;
    }

    @Override
    public View getLoadingView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20210, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return this.view.findViewById(R.id.iv_submit_button);
    }

    @Override
    public View getNormalView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20211, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextView textView = (TextView) this.view.findViewById(R.id.tv_submit_button);
        // The label text is set again each time the normal view is requested.
        textView.setText("提交");
        return textView;
    }
}
