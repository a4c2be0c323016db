package com.dradenor.yike.mvp.inter.act;

import com.dradenor.yike.mvp.MvpController;

/**
 * A mixed-class room screen: the room's actions reach the room's controller (its teacher video,
 * the student's voice) through it.
 */
public interface IActivity {
    MvpController getPresenter();
}
