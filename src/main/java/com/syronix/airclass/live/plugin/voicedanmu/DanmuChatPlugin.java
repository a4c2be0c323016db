/*
 * Turns each message into a white, shadowed, single-line TextView on an overlay FrameLayout. The
 * overlay is created on first use over the host's parent view. An ObjectAnimator slides each
 * comment across and removes it when the animation ends. Lanes are handed out round-robin as
 * vertical offsets. The constructor registers the plugin with the host, and onDestroy sets a flag
 * that makes later messages do nothing and takes the overlay off its parent.
 */
package com.syronix.airclass.live.plugin.voicedanmu;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.danmu.DanmuMessage;
import danmu.DanmuHost;

/**
 * Chat messages as bullet comments flying across the video, right to left, one lane after
 * another. Messages the user sends show at once; received ones come through the room's chat
 * signals (see receiver.DanmuReceiver).
 */
public class DanmuChatPlugin {
    static final int LANES = 4;
    static final long FLY_MS = 8000;

    private final LiveBaseActivity activity;
    private final DanmuHost host;
    private FrameLayout layer;
    private int nextLane;
    private boolean released;

    public DanmuChatPlugin(LiveBaseActivity activity, DanmuHost host) {
        this.activity = activity;
        this.host = host;
        if (host != null) {
            host.initPlugin(this);
        }
    }

    /** The user sent a message: it flies at once. */
    public void sendMessage(DanmuMessage message) {
        showMessage(message);
    }

    /** Shows one message as a comment; empty ones are skipped. */
    public void showMessage(DanmuMessage message) {
        if (released || message == null || TextUtils.isEmpty(message.content) || activity == null
                || activity.isFinishing()) {
            return;
        }
        FrameLayout layer = layer();
        if (layer == null) {
            return;
        }
        final TextView text = new TextView(activity);
        // With a sender name the text is the name, a full-width colon, then the content; without
        // one, only the content shows.
        text.setText(TextUtils.isEmpty(message.uname) ? message.content : message.uname + "：" + message.content);
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setSingleLine(true);
        // Each lane is 24 dp high; at density 2 that is 48 px, so lane 3 starts 144 px from the
        // top.
        int laneHeight = (int) (24 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, laneHeight);
        lp.topMargin = laneHeight * nextLane;
        // Lanes cycle 0, 1, 2, 3, 0, so the fifth message reuses the first lane whether or not the
        // comment there is still flying.
        nextLane = (nextLane + 1) % LANES;
        layer.addView(text, lp);
        // Taking the larger of the layer's width and the screen width covers a layer not yet laid
        // out, whose width is still 0. Moving from +width to -width starts text no wider than that
        // just off the right edge and ends it off the left.
        int width = Math.max(layer.getWidth(), activity.getResources().getDisplayMetrics().widthPixels);
        ObjectAnimator fly = ObjectAnimator.ofFloat(text, View.TRANSLATION_X, width, -width);
        fly.setDuration(FLY_MS);
        fly.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Each finished comment is taken out of its parent, so views do not pile up in the
                // layer.
                if (text.getParent() instanceof ViewGroup) {
                    ((ViewGroup) text.getParent()).removeView(text);
                }
            }
        });
        fly.start();
    }

    private FrameLayout layer() {
        if (layer == null) {
            ViewGroup parent = host == null ? null : host.getParentView();
            if (parent == null) {
                return null;
            }
            layer = new FrameLayout(activity);
            layer.setClickable(false);
            parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layer;
    }

    public void onDestroy() {
        released = true;
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        // Nulling would let layer() build a new overlay, but the released flag stops showMessage
        // before it gets there.
        layer = null;
    }
}
