/*
 * Shows a speed-selection panel over the playback view and reports the chosen rate. The
 * constructor inflates the panel, wires six speed buttons to this listener, attaches the panel to
 * the given container and leaves it hidden. show and hide flip its visibility and the showing flag
 * together. A button click parses the rate from the view's tag, shows it in a toast, passes it to
 * the registered callback, sends a statistics event built from params, and then closes the panel.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;

/**
 * 回放倍速选择卡片.
 */
public class PlaybackSpeedCard implements View.OnClickListener {

    /**
     * Robust patch hook read by each PatchProxy.proxy guard below. When a patch for a method is
     * supported, the guard returns and that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    private FrameLayout container;
    private long lessonId;
    private long classId;
    private String token;
    private live.playback.config.PlaybackParams params;

    private View speedPanel;
    private boolean showing = false;
    private Callback2<Float> speedCallback;

    public PlaybackSpeedCard(Activity activity, FrameLayout container, live.playback.config.PlaybackParams params) {
        this.activity = activity;
        this.container = container;
        this.lessonId = params.lessonId;
        this.classId = params.classId;
        this.token = params.token;
        this.params = params;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18600, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent, so the panel only gets layout params when addView below
        // attaches it to container.
        speedPanel = LayoutInflater.from(activity).inflate(R.layout.live_base_playback_video_speed_layout, null);
        // Each button's rate comes from its view tag, which onClick parses. A speed button added
        // to the layout must also be registered here and carry a numeric tag.
        speedPanel.findViewById(R.id.live_plaback_video_speed_08).setOnClickListener(this);
        speedPanel.findViewById(R.id.live_plaback_video_speed_1).setOnClickListener(this);
        speedPanel.findViewById(R.id.live_plaback_video_speed_125).setOnClickListener(this);
        speedPanel.findViewById(R.id.live_plaback_video_speed_15).setOnClickListener(this);
        speedPanel.findViewById(R.id.live_plaback_video_speed_175).setOnClickListener(this);
        speedPanel.findViewById(R.id.live_plaback_video_speed_2).setOnClickListener(this);
        container.addView(speedPanel);
        // The panel is attached once and left GONE. After this, show and hide only change its
        // visibility and never re-add it.
        speedPanel.setVisibility(View.GONE);
        // 速度面板点击隐藏
        speedPanel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18605, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                hide();
            }
        });
    }

    // -----------------------------------------------------------------------
    // 公开接口
    // -----------------------------------------------------------------------

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // speedPanel is only assigned in initViews, hence the null check. showing changes only
        // when the view's visibility does, so the two stay in step.
        if (speedPanel != null) {
            speedPanel.setVisibility(View.GONE);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one. Passing null turns off
     * rate notification, because onClick checks for null.
     */
    public void setSpeedCallback(Callback2<Float> callback2) {
        this.speedCallback = callback2;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (speedPanel != null) {
            speedPanel.setVisibility(View.VISIBLE);
            showing = true;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18604, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A tag of "1.25" gives 1.25f and the toast "1.25x倍速". The same float goes to the callback
        // and, as text, to the playSpeed field of the event.
        float tag = Float.parseFloat(view.getTag().toString());
        ToastUtil2.showToast(tag + "x倍速");
        if (speedCallback != null) {
            speedCallback.callback(tag);
        }
        PlaybackUtil.sendEvent(stat.PlaybackEvent.EVENT_SPEED_SELECT, params, "playSpeed", tag + "");
        // The panel closes after every pick, so show() must be called again before the speed can
        // be changed.
        hide();
    }
}
