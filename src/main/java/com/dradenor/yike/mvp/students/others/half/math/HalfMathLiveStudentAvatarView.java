/*
 * Half math variant of LiveStudentAvatarView, overriding hooks for its layout, the
 * OtherResultAnim.HALF answer-result animation and the default avatar drawable. It binds its own
 * speak animation views once the base layout setup has run.
 */
package com.dradenor.yike.mvp.students.others.half.math;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.lib_teaching_xiaozu.R;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;
import com.dradenor.yike.mvp.view.load.OtherResultAnim;

public class HalfMathLiveStudentAvatarView extends LiveStudentAvatarView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfMathLiveStudentAvatarView(Context context) {
        super(context);
    }

    public HalfMathLiveStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public @LayoutRes
    int configLayoutId() {
        return R.layout.half_mvp_live_other_student_layout;
    }

    @Override
    public void initLayout() {
        // A supported patch result skips the view lookups below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 54571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base initialization runs first. After that, mSpeakAnimationView and mSpeakFrameBg are
        // assigned the half math lottie view and its background from this layout.
        super.initLayout();
        mSpeakAnimationView = findViewById(R.id.lottie_half_math_speak_view);
        mSpeakFrameBg = findViewById(R.id.lottie_half_math_speak_view_bg);
    }

    @Override
    public OtherResultAnim configAnswerResultAnimRes() {
        return OtherResultAnim.HALF;
    }

    @Override
    public @DrawableRes
    int configDefaultAvatarDrawable() {
        return R.drawable.half_mvp_live_other_stu_avatar;
    }

}
