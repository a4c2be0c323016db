/*
 * Shows one other student's avatar in a recorded lesson, built on LiveStudentAvatarView, and
 * supplies its layout, default avatar and half-size answer-result animation. Its status is reduced
 * to either the empty view or the main view. Setting data runs updateScore, which finds the bottom
 * score text and icon the first time, skins the icon once, and shows the score capped at 99.
 * Through IScoreAnim it exposes the fl_score_anim container, which RcdScorePlugin uses as the
 * parent of the add-score animation.
 */
package com.dradenor.yike.mvp.plugin.record.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.record.service.own.IScoreAnim;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;
import com.dradenor.yike.mvp.view.LottieAnimationType;
import com.dradenor.yike.mvp.view.load.OtherResultAnim;

/**
 * Description：录播课专用组件
 */
public class RcdLiveStudentAvatarView extends LiveStudentAvatarView implements IScoreAnim {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found in the inflated layout on the first updateScore call and kept from then on, like
     * mTvScore.
     */
    private ImageView mIvScore;
    private TextView mTvScore;

    @Override
    public void initLayout() {
        // When PatchProxy reports the call as supported, the redirected code has run and this body
        // is skipped; the same guard opens the other guarded methods here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initLayout();

    }
    /**
     * Left empty, like the next two overrides, so the base class's version does not run for this
     * view.
     */
    @Override
    public void showLottieView(LottieAnimationType type) {

    }

    @Override
    public void showOutLottieView(LottieAnimationType type) {

    }

    @Override
    public void updateSpeakLottieView(boolean needShow) {

    }

    @Override
    public void changeStatus(Object status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 52213, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Callers must pass an OtherStuType; any other object fails this cast.
        changeStatus((OtherStuType) status);

    }

    @Override
    public void changeStatus(OtherStuType status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 52209, new Class[]{OtherStuType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every status except EMPTY_VIEW becomes MAIN_VIEW, so the base class only ever receives
        // these two states from this view.
        if (status != OtherStuType.EMPTY_VIEW) status = OtherStuType.MAIN_VIEW;
        super.changeStatus(status);
    }

    @Override
    public void setData(UserStatusManager.UserItem userItem) {
        if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 52210, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setData(userItem);
        // Runs after the base class has taken the new user item, so the score label shows that
        // item's score.
        updateScore();
    }

    @Override
    @DrawableRes
    public int configDefaultAvatarDrawable() {
        return R.drawable.half_mvp_live_other_stu_avatar;
    }

    @Override
    @LayoutRes
    public int configLayoutId() {
        return R.layout.rcd_mvp_live_other_student_layout;
    }

    @Override
    public OtherResultAnim configAnswerResultAnimRes() {
        return OtherResultAnim.HALF;
    }

    @Override
    public FrameLayout getAnimContainer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52212, new Class[0], FrameLayout.class);
        if (proxy.isSupported) {
            return (FrameLayout) proxy.result;
        }
        // findViewById returns null if the inflated layout has no fl_score_anim, and then no
        // animation parent is available.
        return findViewById(R.id.fl_score_anim);
    }


    public RcdLiveStudentAvatarView(Context context) {
        super(context);
    }

    public RcdLiveStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateScore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.updateScore();
        // Checked after the base refresh; with no user item, the bottom score views are left as
        // they are.
        if (userItem == null) return;
        if (mTvScore == null) {
            mTvScore = findViewById(R.id.tv_bottom_score);
        }

        if (mIvScore == null) {
            mIvScore = findViewById(R.id.iv_bottom_score);
            // The skin is applied only on the first lookup, because later calls find mIvScore
            // already set.
            String normalCurrencyImg40 = ChangeSkinUtil.getInClassByJsonObject().currencyView.commonCurrencyView.normalCurrencyImg40;
            ChangeSkinUtil.changeCurrencySkinByViewAndImg(true, mIvScore, normalCurrencyImg40);
        }
        // Scores above 99 show as "99": a score of 150 displays "99", while 42 displays "42".
        mTvScore.setText(userItem.score > 99 ? "99" : ("" + userItem.score));
    }

}
