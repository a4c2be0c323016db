package com.syronix.airclass.live.plugin.h5questionpickup;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.widget.CacheHybridWebView;

import floating.FloatingPickUpManager;

/**
 * A question page of the room packed up (the page's floatingButtonControl): the page is put away
 * and a floating button, with the page's tip, stands in for it; tapping the button opens the page
 * again. Closing takes the button away.
 */
public class QuestionPickUpPlugin extends BasePluginPresenter {
    private final ViewGroup layer;
    private final View rootView;
    private final TextView button;
    private final TextView tips;
    private CacheHybridWebView page;
    private int interactType;

    public QuestionPickUpPlugin(LiveBaseActivity activity, ViewGroup layer) {
        super(activity);
        this.layer = layer;
        rootView = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_question_pickup_layout, null);
        button = rootView.findViewById(R.id.question_pickup_button);
        tips = rootView.findViewById(R.id.question_pickup_tips);
        button.setOnClickListener(v -> openPage());
    }

    /** Packs the page up: the page goes, the button shows. */
    public void show(int interactType, CacheHybridWebView webView) {
        this.interactType = interactType;
        this.page = webView;
        FloatingPickUpManager.log("QuestionPickUpPlugin.show interactType=[" + interactType + "]");
        if (page != null) {
            page.setVisibility(View.GONE);
        }
        if (rootView.getParent() == null && layer != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            layer.addView(rootView, params);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    /** Takes the button away. */
    public void hide() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void updateButtonName(String name) {
        button.setText(name);
    }

    public void updateTips(String text) {
        tips.setText(text);
        tips.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /** The button was tapped: the page comes back, the button goes. */
    private void openPage() {
        FloatingPickUpManager.log("QuestionPickUpPlugin.open interactType=[" + interactType + "]");
        if (page != null) {
            page.setVisibility(View.VISIBLE);
        }
        hide();
    }

    @Override
    public void release() {
        hide();
        page = null;
    }
}
