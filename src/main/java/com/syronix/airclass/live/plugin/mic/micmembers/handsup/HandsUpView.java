/*
 * A floating hands-up card for a live lesson, with a raise-hand button, a status line, an avatar
 * and a collapse toggle. It redraws itself for each stage of the mic flow. Callers drive it
 * through methods such as showHandsUp, startHandsUpAnimation, iceSuccessConnected, showMicingAnim
 * and otherSaying, which pass one of the STATUS_ codes to updateHandsStatus. Taps on the hand
 * button go to the HandsUpPresenter, which also holds the hands-up, privilege and room state that
 * this view reads back. setPresenter must run before any call that touches the presenter, and
 * lesson type and stream id come from the LiveTestSession.
 */
package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import app.live.lesson.LessonType;
import app.livetest.view2.LiveTestSession;
import app.livetest.view2.LiveTestView;
import app.lecture.card.ShrinkAnimationHelper;
import logging.DebugLogger;
import report.ErrorReporter;
import stat.StatLogger;
import callbackrunner.CallbackRunner;

public class HandsUpView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Display states handled by updateHandsStatus: 1 is idle with the raise button, 2 is loading
     * with a progress bar, 3 is hand raised with a cancel button, 4 is this user speaking, and 5
     * is another member speaking.
     */
    private static final int STATUS_START_HAND = 1;
    private static final int STATUS_START_HAND_LOADING = 2;
    private static final int STATUS_START_HANDED = 3;
    private static final int STATUS_START_SAYING = 4;
    private static final int STATUS_START_OTHER_SAYING = 5;
    private static final int STATUS_STOP_HAND = 8;

    /**
     * Gate for onClick: when false, taps on the hand button are reported to ErrorReporter instead
     * of being forwarded to the presenter.
     */
    private boolean canClick = true;
    public boolean isMicing = false;
    /**
     * Whether the card body is expanded. initView sets it to true and the toggle callback flips
     * it. updateHandsStatus reads it to pick the toggle icon.
     */
    private boolean mIsExpand = false;
    private FrameLayout mContainer;
    private BitmapTransformer mTransformer;
    private FrameLayout mBottomContainer;
    private FrameLayout mHandContainer;
    private TextView mHand;
    private TextView mTvContent;
    private RecyclingImageView mTeacherIcon;
    private Context mContext;
    private View mRootView;
    private HandsUpPresenter mPresenter;
    private ProgressBar progressBar;
    private ImageView imageView;
    /**
     * A main-thread handler whose pending callbacks are cleared in onDetachedFromWindow and in
     * onStop.
     */
    public Handler animHandler;
    private LiveTestView mRequester;
    /**
     * The lesson session supplying mType and streamId. Only the session constructor assigns it,
     * while updateHandsStatus, otherSaying and the toggle callback read it.
     */
    private LiveTestSession input;

    @Deprecated
    public HandsUpView(Activity activity, boolean isShowInSplitScreen, LiveTestView requester) {
        // Builds from an Activity without a session, so input stays null. The view is attached at
        // once through addView.
        super(activity);
        this.mRequester = requester;
        initView(activity);
        addView(activity, isShowInSplitScreen);
        initData();
    }

    /**
     * Takes the activity and lesson data from the session, inflates, then attaches the view either
     * to the split-screen host or to the activity content.
     */
    public HandsUpView(LiveTestSession videoSession, boolean isShowInSplitScreen, LiveTestView requester) {
        super(videoSession.mActivity);
        input = videoSession;
        this.mRequester = requester;
        initView(videoSession.mActivity);
        addView(videoSession.mActivity, isShowInSplitScreen);
        initData();
    }

    /**
     * The layout-inflation constructors only inflate. They set neither the requester nor the
     * session and do not attach the view anywhere.
     */
    public HandsUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData();
    }

    public HandsUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    private void addView(Activity activity, boolean isShowInSplitScreen) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isShowInSplitScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19999, new Class[]{Activity.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // In split-screen mode the requester decides placement. Otherwise the view is pinned to
        // the bottom-right of the activity content with a 12dp right margin and a 20dp bottom
        // margin.
        if (isShowInSplitScreen) {
            mRequester.addSplitScreenHandsView(mRootView);
            DebugLogger.log("handsUp add SplitScreen view -- 添加到三分屏");
        } else {
            FrameLayout content = activity.findViewById(android.R.id.content);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtils.dp2px(12.0F);
            layoutParams.bottomMargin = DensityUtils.dp2px(20.0F);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // mRootView is this view itself, so these layout params replace the ones set in
            // initView.
            content.addView(mRootView, layoutParams);
            DebugLogger.log("handsUp add no SplitScreen view -- 添加到非三分屏");
        }
        // The view stays invisible after attaching until showHandsUp makes it visible.
        setVisibility(View.INVISIBLE);
    }

    private void initData() {

    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19996, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        // Inflating into this with attachToRoot true makes the layout this view's children and
        // returns this, so mRootView and this are the same object.
        mRootView = LayoutInflater.from(context).inflate(R.layout.teaching_plugin_live_mic_hand, this, true);
        mContainer = mRootView.findViewById(R.id.bottom_layout);
        mBottomContainer = mRootView.findViewById(R.id.card_layout);
        mHand = mRootView.findViewById(R.id.tv_hands_up);
        mTvContent = mRootView.findViewById(R.id.tv_hands_content);
        mTeacherIcon = mRootView.findViewById(R.id.hand_teacher_icon);
        progressBar = mRootView.findViewById(R.id.progress_bar_hand);
        imageView = mRootView.findViewById(R.id.live_lesson_hand_btn);
        mHandContainer = mRootView.findViewById(R.id.hands_up_container);
        // 初始值
        mIsExpand = true;
        mTransformer = new CircleTransformer();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        mRootView.setLayoutParams(layoutParams);
        // Only the hand button routes to this class's onClick; the toggle image has its own
        // listener below.
        mHand.setOnClickListener(this);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20016, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The toggle work is handed to CallbackRunner.run. Its callback flips mIsExpand
                // and animates mContainer between expanded and shrunk, passing along the toggle
                // image and the lesson type.
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20017, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mIsExpand = !mIsExpand;
                        ShrinkAnimationHelper.animateShrinkWithStats(mContainer, mIsExpand, imageView, input.mType);
                    }
                });
            }
        });
        initAnimHelper();
        setVisibility(View.INVISIBLE);
    }

    private void initAnimHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Bound to the main looper so that posted work runs on the UI thread.
        animHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 是否可以点击
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void showHandAnim() {
    }

    public void updateVoiceSize(int voiceSize) {
    }

    /**
     * Resets only the display to the idle state; unlike cancelHandsUpAnim, it leaves the
     * presenter's status unchanged.
     */
    public void cacelMicingAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateHandsStatus(STATUS_START_HAND);
    }

    public void setNowStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 20013, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Requires setPresenter to have run first, since mPresenter is dereferenced without a
        // check.
        mPresenter.setStatus(status);
    }

    public void showHandsUp(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20000, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each call makes the view visible, logs a stat event and redraws the idle state, whatever
        // was shown before.
        setVisibility(View.VISIBLE);
        StatLogger.logStat("YK_N157_119_1");
        DebugLogger.log("hands up view  visibile and show ");
        updateHandsStatus(STATUS_START_HAND);
    }

    public void startHandsUpAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Switches to the loading state, where the button text is cleared and the progress bar is
        // shown.
        updateHandsStatus(STATUS_START_HAND_LOADING);
    }

    public void iceSuccessConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Moves to the raised-hand state with a black-text cancel button.
        updateHandsStatus(STATUS_START_HANDED);
    }

    public void cancelHandsUpAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Besides redrawing the idle state, sets the presenter's status to 0.
        updateHandsStatus(STATUS_START_HAND);
        mPresenter.setStatus(0);
    }

    public void hideHandsUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("hands up view go to remove ");
        // Closes the requester's dialog first, then hides the card with GONE rather than INVISIBLE
        // so it takes no space. Display and presenter status are reset so that a later showHandsUp
        // starts from idle.
        mRequester.dismissDialog();
        setVisibility(View.GONE);
        updateHandsStatus(STATUS_START_HAND);
        mPresenter.setStatus(0);
    }

    public void showMicingAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateHandsStatus(STATUS_START_SAYING);
    }

    public boolean isHandsUp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20006, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The hands-up state lives in the presenter; otherSayed uses this check to choose which
        // state to return to.
        return mPresenter.isHandsUp();
    }


    public void otherSaying(MicMemberModel member) {
        if (PatchProxy.proxy(new Object[]{member}, this, changeQuickRedirect, false, 20007, new Class[]{MicMemberModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Status 5 hides the hand button and its container and sets the card width to 230dp. The
        // name text and avatar are filled in here afterwards, so member must be non-null.
        updateHandsStatus(STATUS_START_OTHER_SAYING);
        mTvContent.setText(member.uname + " 发言中");
        if (input.mType == LessonType.MATH_LIVE) {
            // Binds the member's small avatar with a lesson-type fallback icon and the circle
            // transformer.
            mTeacherIcon.bind(TextUtil.getSmallPic(member.avatar), R.drawable.mic_icon_other_math, R.drawable.mic_icon_other_math, mTransformer);
        } else {
            mTeacherIcon.bind(TextUtil.getSmallPic(member.avatar), R.drawable.mic_icon_other, R.drawable.mic_icon_other, mTransformer);
        }
    }

    public void otherSayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the other speaker finishes, the card returns to the raised-hand state if the
        // presenter still reports the hand up, and otherwise to idle.
        if (isHandsUp()) {
            updateHandsStatus(STATUS_START_HANDED);
        } else {
            updateHandsStatus(STATUS_START_HAND);
        }
    }

    /**
     * 用户是否有特权
     */
    public void setUserPrivilege(boolean userPrivilege) {
        if (PatchProxy.proxy(new Object[]{new Byte(userPrivilege ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20011, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPresenter.setUserPrivilege(userPrivilege);
    }

    public boolean isUserPrivilege() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20012, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return mPresenter.isUserPrivilege();
    }

    public void showCancelHandsUpDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mContext must be a LiveBaseActivity or the cast throws. A null context is reported to
        // ErrorReporter instead of showing the dialog.
        LiveBaseActivity activity = (LiveBaseActivity) mContext;
        if (activity == null) {

            // The report ids fall back to 0 when no presenter is set; otherwise classId comes from
            // roomId and courseId from roomType.
            long classId;
            int courseId = 0;
            if (mPresenter != null) {
                classId = mPresenter.roomId;
                courseId = mPresenter.roomType;
            } else {
                classId = 0;
            }
            ErrorReporter.reportError(getPresenter() == null ? null : getPresenter().getRoomInfo(), courseId, classId, "取消举手的时候出现错误（activity=null）", true);
            return;
        }
        // The cancel dialog itself is shown by the requester, and only when a requester is set.
        if (mRequester != null) {
            mRequester.showRequstDialog();
        }
    }

    public void updateHandsStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 19998, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A common reset runs for every status before the per-status branch: progress bar hidden,
        // button and container visible, white text and circle icon background. An unmatched
        // status, such as 8, gets only this reset and the toggle icon.
        progressBar.setVisibility(GONE);
        mHand.setVisibility(VISIBLE);
        mHandContainer.setVisibility(VISIBLE);
        mHand.setTextColor(Color.WHITE);
        mTeacherIcon.setBackgroundResource(R.drawable.live_ui_handview_circle_bg);

        // The toggle icon follows mIsExpand; the collapsed icon has a separate math-lesson
        // variant.
        if (mIsExpand) {
            imageView.setImageResource(R.drawable.live_lesson_shrink_down_up);
        } else {
            if (input.mType == LessonType.MATH_LIVE) {
                imageView.setImageResource(R.drawable.live_lesson_shrink_down_math);
            } else {
                imageView.setImageResource(R.drawable.live_lesson_shrink_down);
            }
        }

        if (status == STATUS_START_HAND) {
            // States 1 to 3 use a 350dp card width, state 4 narrows it to 210dp and state 5 to
            // 230dp. Each width is converted to pixels for the current activity.
            mBottomContainer.getLayoutParams().width = DensityUtils.dp2pxForActivity((LiveBaseActivity) mContext, 350f);
            mTvContent.setText("老师正在选同学上麦…");
            mHand.setText("举手");
            if (input.mType == LessonType.MATH_LIVE) {
                mHand.setBackgroundResource(R.drawable.mic_plugin_math_btn);
                // The teacher avatar is bound from input.streamId with a lesson-type default
                // drawable and the circle transformer.
                mTeacherIcon.bind(input.streamId,
                        R.drawable.teacher_default_avatar_math,
                        R.drawable.teacher_default_avatar_math,
                        mTransformer);
            } else {
                mHand.setBackgroundResource(R.drawable.mic_plugin_btn);
                mTeacherIcon.bind(input.streamId,
                        R.drawable.teacher_default_avatar_senior,
                        R.drawable.teacher_default_avatar_senior,
                        mTransformer);
            }
        } else if (status == STATUS_START_HAND_LOADING) {
            mBottomContainer.getLayoutParams().width = DensityUtils.dp2pxForActivity((LiveBaseActivity) mContext, 350f);
            mTvContent.setText("老师正在选同学上麦…");
            // The button text is cleared and the progress bar made visible, so the button has no
            // label while loading.
            mHand.setText("");
            progressBar.setVisibility(VISIBLE);
        } else if (status == STATUS_START_HANDED) {
            mBottomContainer.getLayoutParams().width = DensityUtils.dp2pxForActivity((LiveBaseActivity) mContext, 350f);
            mTvContent.setText("已举手，老师正在选同学…");
            mHand.setText("取消");
            // The cancel state replaces the reset's white text with black and uses the cancel
            // background.
            mHand.setTextColor(Color.BLACK);
            mHand.setBackgroundResource(R.drawable.mic_plugin_cancel_btn);
            if (input.mType == LessonType.MATH_LIVE) {
                mTeacherIcon.bind(input.streamId,
                        R.drawable.teacher_default_avatar_math,
                        R.drawable.teacher_default_avatar_math,
                        mTransformer);
            } else {
                mTeacherIcon.bind(input.streamId,
                        R.drawable.teacher_default_avatar_senior,
                        R.drawable.teacher_default_avatar_senior,
                        mTransformer);
            }
        } else if (status == STATUS_START_SAYING) {

            mBottomContainer.getLayoutParams().width = DensityUtils.dp2pxForActivity((LiveBaseActivity) mContext, 210f);
            mTvContent.setText("正在连麦发言中…");
            mHand.setVisibility(GONE);
            // Clears the circle background applied by the reset so that only the speaking
            // animation shows.
            mTeacherIcon.setBackgroundColor(0);
            if (input.mType == LessonType.MATH_LIVE) {
                mTeacherIcon.setImageDrawable(getResources().getDrawable(R.drawable.mic_icon_math_anim));
            } else {
                mTeacherIcon.setImageDrawable(getResources().getDrawable(R.drawable.mic_icon_anim));
            }

            // The chosen drawables must be AnimationDrawable resources or this cast throws; start
            // begins the speaking animation.
            AnimationDrawable ad = (AnimationDrawable) mTeacherIcon.getDrawable();
            ad.start();
        } else if (status == STATUS_START_OTHER_SAYING) {

            mBottomContainer.getLayoutParams().width = DensityUtils.dp2pxForActivity((LiveBaseActivity) mContext, 230f);
            mHand.setVisibility(GONE);
            // Hides the hand button and its container entirely; otherSaying fills in the text and
            // avatar after this returns.
            mHandContainer.setVisibility(GONE);
        }

    }

    public HandsUpPresenter getPresenter() {
        return mPresenter;
    }

    public void setPresenter(HandsUpPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 19997, new Class[]{HandsUpPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Order matters: the presenter is stored, then given this view, then initialised with the
        // context.
        mPresenter = presenter;
        mPresenter.bindView(this);
        mPresenter.init(mContext);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20009, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A tap while canClick is false goes to ErrorReporter with the room ids, which are 0 when
        // no presenter is set, instead of to the presenter.
        if (canClick) {
            // 点击事件
            mPresenter.handleClick();
        } else {
            long classId;
            int courseId = 0;
            if (mPresenter != null) {
                classId = mPresenter.roomId;
                courseId = mPresenter.roomType;
            } else {
                classId = 0;
            }
            ErrorReporter.report(input, courseId, classId, "用户点击举手按钮，但是不能举手,可能正在显示连麦动画，还不让举手");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19994, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drops any pending handler work once the view leaves the window.
        super.onDetachedFromWindow();
        if (null != animHandler) {
            animHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown clears pending handler work, detaches this view from its parent and removes all
        // children, leaving the view empty.
        if (null != animHandler) {
            animHandler.removeCallbacksAndMessages(null);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
    }
}
