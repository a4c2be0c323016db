/*
 * Supplies the maths theme, the only config here with its own background and text colours, retry
 * button and teacher icon. Each of the six class states gets a distinct status drawable. The
 * getters pair the maths background colour with the maths text colour for both the message box and
 * the loading screen.
 */
package com.dradenor.yike.screen.plugin.video.view.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.lib_teaching_ui.R;

/**
 * 数学主题的配置
 */
public class MathUIConfig extends AbstractUIConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MathUIConfig() {
        // These are the pictures VideoPlayerBackgroundView picks between by message text: one id
        // per state, none shared.
        beforeClass = R.drawable.live_ui_status_math_before_class;
        afterClass = R.drawable.live_ui_status_math_after_class;
        classSleep = R.drawable.live_ui_status_math_class_sleep;
        classCancle = R.drawable.live_ui_status_math_class_cancle;
        classNonet = R.drawable.live_ui_status_math_class_nonet;
        playError = R.drawable.live_ui_status_math_play_error;
    }

    @Override
    public int getTeacherIconDrawable() {
        return R.drawable.live_ui_maths_teacher_icon;
    }

    @Override
    public int getMsgContainerColorId() {
        return R.color.live_ui_status_maths_bg;
    }

    @Override
    public int getMsgTxtColorId() {
        return R.color.live_ui_status_maths_txcolor;
    }

    @Override
    public int getRetryBtnBg() {
        return R.drawable.live_ui_math_nonet_retry;
    }

    @Override
    public int getRetryBtnTxtColorId() {
        return R.color.live_ui_status_maths_txcolor;
    }

    @Override
    public int getLoadingBgColorId() {
        return R.color.live_ui_status_maths_bg;
    }

    @Override
    public int getLoadingDrawable() {
        // Must be a frame animation, because VideoPlayerBackgroundView casts the loading image to
        // AnimationDrawable.
        return R.drawable.live_ui_math_loading_imanim;
    }

    @Override
    public int getLoadingTxColorId() {
        return R.color.live_ui_status_maths_txcolor;
    }
}
