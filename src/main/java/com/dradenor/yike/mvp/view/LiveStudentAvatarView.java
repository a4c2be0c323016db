package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.load.OtherResultAnim;

/**
 * A group student's avatar: the student's picture and name, an empty seat when no student sits
 * there, and the speaking effect. Room kinds give the layout, the default picture and the answer
 * effect.
 */
public abstract class LiveStudentAvatarView extends BaseAvatarView {

    /** What the seat shows: no student, or the student. */
    public enum OtherStuType {
        EMPTY_VIEW,
        MAIN_VIEW
    }

    protected UserStatusManager.UserItem userItem;
    protected View mSpeakAnimationView;
    protected View mSpeakFrameBg;
    protected ImageView mAvatar;
    protected TextView mName;
    protected OtherStuType mStatus;

    public LiveStudentAvatarView(Context context) {
        super(context);
    }

    public LiveStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(configLayoutId(), this, true);
        mAvatar = findViewById(R.id.iv_student_avatar);
        mName = findViewById(R.id.tv_student_name);
        if (mAvatar != null) {
            mAvatar.setImageResource(configDefaultAvatarDrawable());
        }
        changeStatus(OtherStuType.EMPTY_VIEW);
    }

    @DrawableRes
    public abstract int configDefaultAvatarDrawable();

    public abstract OtherResultAnim configAnswerResultAnimRes();

    /** Plays an effect over the avatar; the base plays none. */
    public void showLottieView(LottieAnimationType type) {
    }

    /** Plays an effect that leaves the avatar; the base plays none. */
    public void showOutLottieView(LottieAnimationType type) {
    }

    /** Shows or hides the speaking effect. */
    public void updateSpeakLottieView(boolean needShow) {
        int visibility = needShow ? View.VISIBLE : View.GONE;
        if (mSpeakAnimationView != null) {
            mSpeakAnimationView.setVisibility(visibility);
        }
        if (mSpeakFrameBg != null) {
            mSpeakFrameBg.setVisibility(visibility);
        }
    }

    @Override
    public void changeStatus(Object status) {
        changeStatus((OtherStuType) status);
    }

    public void changeStatus(OtherStuType status) {
        mStatus = status;
        boolean main = status == OtherStuType.MAIN_VIEW;
        if (mName != null) {
            mName.setVisibility(main ? View.VISIBLE : View.INVISIBLE);
        }
        if (!main) {
            updateSpeakLottieView(false);
        }
    }

    public OtherStuType getStatus() {
        return mStatus;
    }

    /** Seats the student: the name, and the student's own state. */
    public void setData(UserStatusManager.UserItem userItem) {
        this.userItem = userItem;
        if (userItem == null) {
            changeStatus(OtherStuType.EMPTY_VIEW);
            return;
        }
        if (mName != null) {
            mName.setText(TextUtils.isEmpty(userItem.nickName) ? String.valueOf(userItem.uid) : userItem.nickName);
        }
        changeStatus(OtherStuType.MAIN_VIEW);
    }

    /** The student's score changed; the base shows no score. */
    public void updateScore() {
    }

    public UserStatusManager.UserItem getUserItem() {
        return userItem;
    }
}
