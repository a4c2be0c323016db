package com.dradenor.yike.mvp.hx.imc.receivescore;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

/** What a floating "+N" score needs from its owner: where, which layout and digits, and how it moves. */
public interface IMCReceiveScoreRequest {
    ViewGroup getParentView();

    int getResoureLayoutId();

    /** The picture of one decimal digit. */
    int getScoreImageResource(int digit);

    boolean needPlayAudioEffect();

    AnimatorSet getScoreAnimatorSet(View anchorView);
}
