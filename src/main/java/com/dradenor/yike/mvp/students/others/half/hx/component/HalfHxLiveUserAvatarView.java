/*
 * Supplies the Half HX variant of HxLiveUserAvatarView by overriding its configuration hooks: a
 * corner radius of 4, its own layout and refresh icon, a speak animation view bound after base
 * layout setup, and a status drawable chosen per OtherStuType.
 */
package com.dradenor.yike.mvp.students.others.half.hx.component;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_teaching_xiaozu.R;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public class HalfHxLiveUserAvatarView extends HxLiveUserAvatarView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfHxLiveUserAvatarView(Context context) {
        super(context);
    }

    @Override
    public int configRadiusDp() {
        return 4;
    }

    @Override
    public void initLayout() {
        // If a PatchProxy patch supports this method, it returns here and skips the lookup below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 54565, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initLayout();
        // Runs after super.initLayout so base setup finishes first, then points
        // mSpeakAnimationView at this layout's own lottie view.
        mSpeakAnimationView = findViewById(R.id.lottie_half_hx_speak_view);
    }

    @Override
    public int configLayoutResId() {
        return R.layout.half_hx_live_student_layout;
    }

    @Override
    public @DrawableRes
    int configRefreshIcon() {
        return R.drawable.half_iv_teacher_error;
    }

    @Override
    public int configStatusDrawableRes(Context context, OtherStuType type, int resultState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, type, new Integer(resultState)}, this, changeQuickRedirect, false, 54566, new Class[]{Context.class, OtherStuType.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // NO_VIDEO, NO_PERMISSION, DONT_WANT_SEE and MAIN all map to the same no-video drawable,
        // while OFFLINE, OUT and BANNED each get their own.
        switch (type) {
            case NO_VIDEO:
            case NO_PERMISSION:
                return R.drawable.half_hx_user_status_novideo_avatar;
            case OFFLINE:
                return R.drawable.half_hx_user_status_offline_avatar;
            case OUT:
                return R.drawable.half_hx_user_status_out_avatar;
            case BANNED:
                return R.drawable.half_hx_user_status_banned_avatar;
            case DONT_WANT_SEE:
                return R.drawable.half_hx_user_status_novideo_avatar;
            case MAIN:
                return R.drawable.half_hx_user_status_novideo_avatar;
            // Any other type yields 0, which Android never uses as a valid resource id.
            default:
                return 0;
        }
    }

}
