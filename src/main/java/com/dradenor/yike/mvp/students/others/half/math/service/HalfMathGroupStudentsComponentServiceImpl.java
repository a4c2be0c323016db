/*
 * Registers the Half math group students service. It differs from its base only through the
 * MathGroupStudentComponentDiffConfigure it returns and an empty pullStreamPrimarySpeak. That
 * configure asks for five student slots, builds each avatar as a HalfMathLiveStudentAvatarView,
 * and creates a new ImageView divider on every call. A new configure object is built on each
 * configDiffConfigure call unless a patch supplies one.
 */
package com.dradenor.yike.mvp.students.others.half.math.service;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_teaching_xiaozu.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.half.math.HalfMathLiveStudentAvatarView;
import com.dradenor.yike.mvp.students.others.math.MathGroupStudentComponentDiffConfigure;
import com.dradenor.yike.mvp.students.others.math.service.AbsMathGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;

import component.ComponentHost;

@ComponentServiceName(name = "半身-小数学生组")
public class HalfMathGroupStudentsComponentServiceImpl extends AbsMathGroupStudentsComponentServiceImpl {

    private static final String TAG = "MathGroupStudentsComponentServiceImpl";

    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfMathGroupStudentsComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup containerView, UserStatusManager statusManager) {
        super(componentHost, videoPlayerPresenter, containerView, statusManager);
    }

    @Override
    public MathGroupStudentComponentDiffConfigure configDiffConfigure() {
        // When a patch handles this method, its configure is returned instead of the anonymous one
        // below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 54572, new Class[0], MathGroupStudentComponentDiffConfigure.class);
        return patchProxyResult.isSupported ? (MathGroupStudentComponentDiffConfigure) patchProxyResult.result : new MathGroupStudentComponentDiffConfigure() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int configGroupStudentsSize() {
                // Five student slots in this group, one fewer than the HX half group.
                return 5;
            }

            @Override
            public <AvatarView extends LiveStudentAvatarView> AvatarView configStudentAvatarView(Context context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 54573, new Class[]{Context.class}, LiveStudentAvatarView.class);
                // A supported patch may supply the avatar view; otherwise each call creates a new
                // HalfMathLiveStudentAvatarView.
                return patchProxyResult.isSupported ? (AvatarView) patchProxyResult.result : (AvatarView) new HalfMathLiveStudentAvatarView(context);
            }

            @Override
            public View configGroupItemDivider(Context context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 54574, new Class[]{Context.class}, View.class);
                if (patchProxyResult.isSupported) {
                    return (View) patchProxyResult.result;
                }
                // A new ImageView is built on each call because a single view can have only one
                // parent. Wrap-content size keeps the divider image at its natural size, and
                // CENTER_VERTICAL centers it vertically within a LinearLayout parent.
                ImageView view = new ImageView(context);
                view.setImageResource(R.drawable.half_mvp_group_student_divider);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(lp);
                return view;
            }
        };
    }

    /**
     * Empty body: nothing is pulled for the primary speaker in this group.
     */
    @Override
    public void pullStreamPrimarySpeak(String teacherId) {

    }
}
