/*
 * Shows each tip in one lazily built TextView that is attached to the container on demand and
 * detached by a single hide Runnable on the main-looper handler. Each showTips cancels the pending
 * hide and schedules a new one, so only the latest tip's timer counts. After release the container
 * is null and later tips are ignored.
 */
package com.baidu.homework.livecommon.pangtingtips;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the side-listening tips over the room: one bar at the top of the room's layer with the
 * latest tip, hidden again after its time; a new tip replaces the one showing.
 */
public class PtTipsPlugin {
    /**
     * Used when a tip's duration is 0 or negative.
     */
    public static final int DEFAULT_SECONDS = 5;

    private final Activity activity;
    private ViewGroup container;
    private TextView tipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel the hide already queued.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };

    public PtTipsPlugin(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /** Shows the tip; one without text is ignored. */
    public void showTips(PtTipsBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.content) || container == null || activity == null
                || activity.isFinishing()) {
            return;
        }
        if (tipView == null) {
            tipView = new TextView(activity);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(0xCC333333);
            tipView.setGravity(Gravity.CENTER);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 8dp in pixels: at density 2 this is 16, giving 32 left and right and 16 top and
            // bottom.
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            tipView.setPadding(pad * 2, pad, pad * 2, pad);
        }
        // hideTips only detaches the view, so it is re-added here; adding a view that still has a
        // parent would throw.
        if (tipView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            container.addView(tipView, lp);
        }
        tipView.setText(bean.content);
        tipView.setVisibility(android.view.View.VISIBLE);
        // Without this an earlier tip's timer would hide the new tip early.
        handler.removeCallbacks(hide);
        // Duration 0 gives 5 seconds, posted as 5000 ms.
        int seconds = bean.duration > 0 ? bean.duration : DEFAULT_SECONDS;
        handler.postDelayed(hide, seconds * 1000L);
    }

    public boolean isShowing() {
        // Counts as showing while attached; visibility is not checked.
        return tipView != null && tipView.getParent() != null;
    }

    public TextView getTipView() {
        return tipView;
    }

    public void hideTips() {
        handler.removeCallbacks(hide);
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
    }

    public void release() {
        hideTips();
        container = null;
    }
}
