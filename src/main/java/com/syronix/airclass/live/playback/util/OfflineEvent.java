package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_ui.R;

/**
 * A tip bubble over the playback page, pointing at a control (for example the stage switch or the
 * marks list). It lives in the page's root container and goes away with the controls.
 */
public class OfflineEvent {
    private final Activity activity;
    private ViewGroup container;
    private TextView bubble;
    private View anchor;

    public OfflineEvent(Activity activity) {
        this.activity = activity;
    }

    /** The container the bubble is laid into. */
    public void bindContainer(ViewGroup container) {
        this.container = container;
    }

    /** Shows the bubble under anchor with the stage-switch tip. */
    public void show(View anchor) {
        this.anchor = anchor;
        showText(activity.getString(R.string.live_playback_choose_video_tip));
    }

    /** Shows the bubble under anchor with the marks-list tip. */
    public void dispatch(View anchor) {
        this.anchor = anchor;
        showText(activity.getString(R.string.live_playback_sign_list_tip));
    }

    private void showText(String text) {
        if (container == null || activity.isFinishing() || text == null || text.isEmpty()) {
            return;
        }
        if (bubble == null) {
            bubble = (TextView) LayoutInflater.from(activity).inflate(R.layout.live_playback_tip_bubble, container, false);
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        bubble.setText(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        if (anchor != null) {
            int[] at = new int[2];
            int[] origin = new int[2];
            anchor.getLocationInWindow(at);
            container.getLocationInWindow(origin);
            params.leftMargin = Math.max(0, at[0] - origin[0]);
            params.topMargin = Math.max(0, at[1] - origin[1] + anchor.getHeight());
        } else {
            params.gravity = Gravity.TOP | Gravity.END;
        }
        if (bubble.getParent() == null) {
            container.addView(bubble, params);
        } else {
            bubble.setLayoutParams(params);
        }
    }

    public void dismiss() {
        if (bubble != null && bubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
    }
}
