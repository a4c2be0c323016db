/*
 * Shows a "+N" score over the owner's container. It inflates the owner's layout, adds one
 * ImageView per given picture to its digits row, may play a short beep, and runs the owner's
 * AnimatorSet on the view. The view is removed when that set ends. The activity is held weakly, so
 * a collected or finishing activity, or a missing container, makes the call do nothing. Each call
 * adds its own view, tagged with the user id, so several scores can float at once.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenor.lib_teaching_mix.R;

import java.lang.ref.WeakReference;

/**
 * A floating "+N" over an avatar: a "+" and the digits' pictures, laid into the owner's container,
 * moved by the owner's animation and taken away when it ends.
 */
public class IMCReceiveScoreView {
    private final WeakReference<Activity> activityRef;
    private final IMCReceiveScoreRequest request;

    public IMCReceiveScoreView(WeakReference<Activity> activityRef, IMCReceiveScoreRequest request) {
        this.activityRef = activityRef;
        this.request = request;
    }

    /** Shows "+" and the digit pictures over the owner's container, plays the animation, then removes them. */
    public void playAnimator(int[] digitResIds, long userId) {
        Activity activity = activityRef.get();
        ViewGroup parent = request.getParentView();
        if (activity == null || activity.isFinishing() || parent == null) {
            return;
        }
        // The view is inflated without being attached, so it gets the container's layout params
        // but is only added after its digits are filled.
        View scoreView = LayoutInflater.from(activity).inflate(request.getResoureLayoutId(), parent, false);
        scoreView.setTag(userId);
        LinearLayout digits = scoreView.findViewById(R.id.ll_receive_score_digits);
        // Pictures go in array order: two resources give two ImageViews in that order, and an
        // empty array leaves the row empty.
        for (int res : digitResIds) {
            ImageView digit = new ImageView(activity);
            digit.setImageResource(res);
            digits.addView(digit);
        }
        parent.addView(scoreView);
        if (request.needPlayAudioEffect()) {
            // The volume is 60 on ToneGenerator's 0–100 scale. The release is posted on the
            // container 150 ms later, matching the tone's length, so the generator is freed once
            // the beep is over.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            parent.postDelayed(tone::release, 150);
        }
        AnimatorSet set = request.getScoreAnimatorSet(scoreView);
        // With no animation to play, the view is taken away at once rather than left in the
        // container.
        if (set == null) {
            parent.removeView(scoreView);
            return;
        }
        // onAnimationEnd also runs after a cancel, so a cancelled set still removes the view.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(scoreView);
            }
        });
        set.start();
    }
}
