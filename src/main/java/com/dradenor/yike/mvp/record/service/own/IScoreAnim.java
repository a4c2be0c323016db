package com.dradenor.yike.mvp.record.service.own;

import android.widget.FrameLayout;

/** An avatar that a floating "+N" score can be played over. */
public interface IScoreAnim {
    FrameLayout getAnimContainer();
}
