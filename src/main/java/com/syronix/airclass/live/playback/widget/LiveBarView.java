package com.syronix.airclass.live.playback.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;

import java.util.List;

/**
 * The stage chooser of a replay (before class, direct, in class): one radio button per stage in a
 * popup under the stage title. Each button carries its PlaybackInfo as its tag; the listener
 * switches stages on buttons the user presses, while {@link #setCurrentInfo} only marks one.
 */
public class LiveBarView {
    private final Activity activity;
    private final List<PlaybackInfo> stages;
    private final RadioGroup group;
    private PopupWindow popup;

    public LiveBarView(Activity activity, List<PlaybackInfo> stages) {
        this.activity = activity;
        this.stages = stages;
        this.group = new RadioGroup(activity);
        group.setOrientation(RadioGroup.VERTICAL);
        group.setBackgroundColor(Color.parseColor("#E6222222"));
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        group.setPadding(pad, pad, pad, pad);
        for (PlaybackInfo info : stages) {
            RadioButton button = new RadioButton(activity);
            button.setId(View.generateViewId());
            button.setText(info.liveRoomName);
            button.setTextColor(Color.WHITE);
            button.setTag(info);
            group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setStageListener(RadioGroup.OnCheckedChangeListener listener) {
        group.setOnCheckedChangeListener(listener);
    }

    /** Marks the stage now playing (a change from code, which the listener ignores). */
    public void setCurrentInfo(PlaybackInfo info) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() == info) {
                group.check(child.getId());
                return;
            }
        }
    }

    /** A stage is being loaded again: the chooser closes until it is asked for. */
    public void retry() {
        dismiss();
    }

    public void showPopup(View anchor) {
        if (anchor == null || activity.isFinishing() || stages.isEmpty()) {
            return;
        }
        if (popup == null) {
            popup = new PopupWindow(group, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
        }
        if (!popup.isShowing()) {
            popup.showAsDropDown(anchor, 0, 0, Gravity.START);
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public RadioGroup getStageGroup() {
        return group;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
