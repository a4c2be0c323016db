/*
 * Supplies the deer theme: the constructor fills the inherited status-picture fields, and the
 * overrides return fixed resource ids that VideoPlayerBackgroundView reads. All six status fields
 * and the loading drawable name the same deer animation.
 */
package com.dradenor.yike.screen.plugin.video.view.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.lib_teaching_ui.R;

/**
 * 麋鹿主题的配置
 */
public class DeerUIConfig extends AbstractUIConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeerUIConfig() {
        // Sets every class state, including no network and play error, to this one animation, so
        // the themed picture does not change with the message.
        beforeClass = R.drawable.live_ui_anim_deer_class;
        afterClass = R.drawable.live_ui_anim_deer_class;
        classSleep = R.drawable.live_ui_anim_deer_class;
        classCancle = R.drawable.live_ui_anim_deer_class;
        classNonet = R.drawable.live_ui_anim_deer_class;
        playError = R.drawable.live_ui_anim_deer_class;
    }

    /**
     * Colours, retry styling and the teacher icon match LessonUIConfig; only the pictures differ.
     */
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
        return R.drawable.live_ui_anim_deer_class;
    }

    @Override
    public int getLoadingTxColorId() {
        return R.color.live_common_gray_2;
    }
}
