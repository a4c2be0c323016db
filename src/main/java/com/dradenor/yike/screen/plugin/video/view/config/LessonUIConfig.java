/*
 * Supplies the lesson theme: white message and loading backgrounds, grey text, and a separate
 * animation for most class states. The constructor's drawable ids feed the status picture chosen
 * by VideoPlayerBackgroundView, and its initConfigView reads the getters.
 */
package com.dradenor.yike.screen.plugin.video.view.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.lib_teaching_ui.R;

/**
 * 课程主题的配置
 */
public class LessonUIConfig extends AbstractUIConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LessonUIConfig() {
        beforeClass = R.drawable.live_ui_anim_before_class;
        afterClass = R.drawable.live_ui_anim_after_class;
        classSleep = R.drawable.live_ui_anim_stop_class;
        // Cancelled-class and play-error states share the restart animation, while the no-network
        // state uses its own status image.
        classCancle = R.drawable.live_ui_anim_restart_class;
        classNonet = R.drawable.live_ui_status_class_nonet;
        playError = R.drawable.live_ui_anim_restart_class;
    }

    @Override
    public int getTeacherIconDrawable() {
        return R.drawable.live_lesson_new_teacher_icon;
    }

    @Override
    public int getMsgContainerColorId() {
        return R.color.white;
    }

    @Override
    public int getMsgTxtColorId() {
        return R.color.live_common_gray_2;
    }

    @Override
    public int getRetryBtnBg() {
        return R.drawable.live_ui_nonet_retry;
    }

    @Override
    public int getRetryBtnTxtColorId() {
        return R.color.live_common_gray_2;
    }

    @Override
    public int getLoadingBgColorId() {
        return R.color.white;
    }

    @Override
    public int getLoadingDrawable() {
        // Must be a frame animation, because VideoPlayerBackgroundView casts the loading image to
        // AnimationDrawable.
        return R.drawable.live_ui_loading_new_anim;
    }

    @Override
    public int getLoadingTxColorId() {
        return R.color.live_common_gray_2;
    }
}
