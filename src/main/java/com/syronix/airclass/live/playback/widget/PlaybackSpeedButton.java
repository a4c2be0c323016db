/*
 * Button that steps through five playback speeds on each tap, wrapping from the last back to the
 * first, and sends the new speed to an optional callback and to the progress monitor. Labels and
 * values are parallel arrays read at the same index. The constructor picks the value table from
 * the speed-limit flag, and onFinishInflate shows the first label and installs the tap handler.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import progress.monitor.ProgressMonitorManager;

/**
 * 回放倍数切换
 */
public class PlaybackSpeedButton extends Button {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matched by index with speedValue. Because of the order, a tap on 2.0X goes to 0.8X and the
     * next tap returns to 1.0X.
     */
    private String[] speedString = {"1.0X", "1.25X", "1.5X", "2.0X", "0.8X"};
    /**
     * Starts at 0, so the button first shows 1.0X and getPlaySpeed returns 1.
     */
    private int speedIndex = 0;
    private Float[] speedValue;
    private Callback2<Float> callback;

    public PlaybackSpeedButton(Context context) {
        this(context, null);
    }

    public PlaybackSpeedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackSpeedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 受限时最高倍速为1.8
        if(LiveHelper.isMaxSpeedLimited()) {
            speedValue = new Float[]{1f, 1.25f, 1.5f, 1.8f, 0.8f};
        }else {
            speedValue = new Float[]{1f, 1.25f, 1.5f, 2f, 0.8f};
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        setGravity(Gravity.CENTER);
        setText(speedString[speedIndex]);
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18665, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent("LIVE_SPEED_PLAY_CLICKED");
                // Advances and wraps: from index 4 the next tap goes to 5, which resets to 0.
                speedIndex++;
                if(speedIndex >= speedString.length){
                    speedIndex = 0;
                }
                if (callback != null) {
                    // Fires only once setSpeedPressed has supplied a callback; the index advances
                    // either way.
                    callback.callback(speedValue[speedIndex]);
                }
                // Monitor errors are swallowed, so a failure there never stops the tap.
                try {
                    ProgressMonitorManager.getInstance().onRateChanged(speedValue[speedIndex]);
                }
                catch (Exception e) {
                }
            }
        });
    }
    public void setSpeedPressed(Callback2<Float> b) {
        this.callback = b;
    }
    /**
     * Changes only the label; speedIndex, and so getPlaySpeed, stay as they were.
     */
    public void updateSpeedText(String speed) {
        if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18662, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        setText("" + speed);
    }


    public float getPlaySpeed(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18663, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }
        // E.g. after three taps the index is 3, giving 2.0, or 1.8 when the speed is limited.
        return speedValue[speedIndex];
    }

    public void clearResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18664, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the tap handler and the callback, so later taps neither change speed nor notify
        // anyone.
        setOnClickListener(null);
        callback = null;
    }

}
