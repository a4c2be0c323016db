package com.dradenor.yike.screen.plugin.video.view.config;

/**
 * The look of the room's video background for a kind of lesson: the picture for each class state
 * (before, after, between, reopened, no network, play error), the teacher's icon, and the colours
 * and pictures of the message, retry button and loading.
 */
public interface UIConfig {
    int getBeforeClass();

    int getAfterClass();

    int getClassSleep();

    int getClassCancle();

    int getClassNonet();

    int getPlayError();

    int getTeacherIconDrawable();

    int getMsgContainerColorId();

    int getMsgTxtColorId();

    int getRetryBtnBg();

    int getRetryBtnTxtColorId();

    int getLoadingBgColorId();

    /** An animation list: the loading view starts and stops it. */
    int getLoadingDrawable();

    int getLoadingTxColorId();
}
