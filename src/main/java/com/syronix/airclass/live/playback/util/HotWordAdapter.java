/*
 * Shows a key-point list as an overlay on the given container and reports which point is chosen.
 * The overlay is built on the first show and reused after that. Hide only sets it GONE, while
 * release detaches and drops it, so the next show builds a new one. Item taps come from the list
 * adapter through the constructor's callback; taps on the dim backdrop go through toggle, which
 * hides the card and then calls the ClickListener.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.model.v1.Videomap;

import java.util.ArrayList;

/**
 * The key-point card of a replay: a list of the stage's key points (its video map's knowledge
 * map) over the right side of the player. Choosing one hands its start second to the callback and
 * closes the card.
 */
public class HotWordAdapter {

    public interface ClickListener {
        /** The card was closed by a tap on it (or beside the list). */
        void onClick();
    }

    private final Activity activity;
    private final FrameLayout container;
    private final long lessonId;
    private final long courseId;
    private final String userId;
    private final PlaybackKeyPointListAdapter adapter;
    private FrameLayout cardView;
    private Callback2 callback;
    private Callback onShow;
    private ClickListener onCardClick;

    public HotWordAdapter(Activity activity, FrameLayout container, long lessonId, long courseId, String userId) {
        this.activity = activity;
        this.container = container;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.userId = userId;
        this.adapter = new PlaybackKeyPointListAdapter(activity, new ArrayList<Videomap.KnowledgeMapItem>());
        // The card hides before the start time is forwarded, so it is already gone when the
        // receiver acts. The callback field is read at tap time, so setCallback may be called
        // after construction.
        this.adapter.setClickCallback(new Callback2<Integer>() {
            @Override
            public void callback(Integer startTime) {
                hide();
                if (callback != null) {
                    callback.callback(startTime);
                }
            }
        });
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setOnShow(Callback onShow) {
        this.onShow = onShow;
    }

    public void setOnCardClick(ClickListener listener) {
        this.onCardClick = listener;
    }

    /** The key points of the stage now playing. */
    public void setVideoMap(Videomap videoMap) {
        // A null map empties the list instead of keeping the previous stage's points.
        adapter.setData(videoMap == null ? new ArrayList<Videomap.KnowledgeMapItem>() : videoMap.knowledgeMap);
    }

    public boolean isVisible() {
        // All three must hold: built, attached and VISIBLE. After release cardView is null, so
        // this returns false.
        return cardView != null && cardView.getParent() != null && cardView.getVisibility() == View.VISIBLE;
    }

    /** Opens the card when closed, and closes it (as a tap on it would) when open. */
    public void toggle() {
        if (isVisible()) {
            hide();
            if (onCardClick != null) {
                onCardClick.onClick();
            }
        } else {
            show();
        }
    }

    private void show() {
        // With no container or a finishing activity, nothing is built and onShow is not called.
        if (container == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (cardView == null) {
            cardView = new FrameLayout(activity);
            cardView.setBackgroundColor(Color.parseColor("#99000000"));
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            // The list takes two fifths of the screen width at the end edge; for example, a 1080
            // px screen gives 432 px. The rest of the backdrop stays open to taps.
            int width = activity.getResources().getDisplayMetrics().widthPixels * 2 / 5;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = android.view.Gravity.END;
            list.setBackgroundColor(Color.parseColor("#E6222222"));
            cardView.addView(list, lp);
            // A backdrop tap only happens while the card is shown, so toggle hides it and reports
            // onCardClick.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
        // The view is attached only when it is detached, so repeated shows never add it twice.
        if (cardView.getParent() == null) {
            container.addView(cardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cardView.setVisibility(View.VISIBLE);
        if (onShow != null) {
            onShow.call();
        }
    }

    private void hide() {
        if (cardView != null) {
            cardView.setVisibility(View.GONE);
        }
    }

    public void release() {
        // The view is removed from whatever parent holds it, so the next show starts from a fresh
        // view.
        if (cardView != null && cardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        cardView = null;
    }
}
