package com.dradenor.yike.mvp.plugin.record.score;

import android.widget.FrameLayout;

/**
 * What the credits plugin asks of its service: store a student's new score and refresh the
 * avatar, and the container over a student's avatar that the "+N" floats in (null: none shown).
 */
public interface RcdScoreRequester {
    void notifyUserScoreUpdata(long uid, int score, int totalScore);

    FrameLayout getScoreAnimParent(long userId);
}
