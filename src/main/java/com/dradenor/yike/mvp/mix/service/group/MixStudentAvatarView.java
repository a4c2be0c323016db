package com.dradenor.yike.mvp.mix.service.group;

import android.content.Context;

import com.dradenor.yike.mvp.view.BaseAvatarView;

/**
 * A group student's avatar in the mixed-class room, which shows the student's score and plays
 * its own "+N" when the student earns credits.
 */
public abstract class MixStudentAvatarView extends BaseAvatarView {

    public MixStudentAvatarView(Context context) {
        super(context);
    }

    public abstract void updateScore();

    public abstract void showAddScoreAnimation(int score);
}
