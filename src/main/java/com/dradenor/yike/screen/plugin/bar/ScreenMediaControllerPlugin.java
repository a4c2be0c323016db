/*
 * Runs the playback bar that lies over a live or replay lesson: a top and bottom strip with title,
 * score, timer, help, more, chat, test, screenshot, label, class-intro and clarity entries.
 * Construction inflates the bar into the activity's content view hidden, and showSelf/hideSelf
 * toggle it, with MediaTimeHandler hiding it again 5000 ms after each show. The checkInit* methods
 * rebuild any part that releaseSelf has nulled, so the bar can be shown again after a release.
 * Clicks are sorted by view id in MyMediaCLickListener and ClarityClickListener and mostly passed
 * to ScreenMediaControllerRequester. The nested requester classes pass callbacks from the more
 * panel, help dialog and label helper back into this bar.
 */
package com.dradenor.yike.screen.plugin.bar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseIntroConfig;
import com.baidu.homework.livecommon.baseroom.util.ApiConfig;
import com.baidu.homework.belvozo.baseroom.util.RoomSwitchKey;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.preference.LiveLessonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.google.gson.reflect.TypeToken;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.lessonrecommend.view.LessonRecommendDialog;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.data.LiveRoomCommonData;
import com.dradenor.yike.screen.plugin.bar.input.ScreenMediaControllerRequester;
import com.dradenor.yike.screen.plugin.bar.module.ControllerInfo;
import com.dradenor.yike.screen.plugin.bar.module.more.ScreenMoreBtnPlugin;
import com.dradenor.yike.screen.window.ClassInfoWidown;
import com.dradenor.yike.screen.window.ControllerWindow;
import com.dradenor.yike.screen.window.LiveRoomWindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import configvalue.ValueWrapper;
import logging.DebugLogger;
import stat.EventReporter;
import stat.PlaybackEvent;
import app.helpdialog.LiveHelperView;
import app.helpdialog.LiveTimerManager;
import app.labelhelper.LessonLabelHelper;
import app.branerio.LightTheme;
import app.branerio.MathTheme;
import app.branerio.ThemeResourceProvider;
import mediawindow.MediaWindowManager;
import mediawindow.PopupTipWindow;
import stat.StatLogger;

public class ScreenMediaControllerPlugin extends BasePluginPresenter implements LiveRoomPresenter.ScoreListener {
    /**
     * 截屏，匿名标签回调flag
     */
    public static int TAKE_SHOTSCREEN = 1;
    public static int TAKE_LABLE = 2;

    /**
     * Starts at 0, which matches neither flag; screenShot treats every value except TAKE_LABLE as
     * a plain save, so the flag must be set before a capture whose bitmap should go to the label
     * window.
     */
    private int labelFlag;

    private final static int MSG_HANDLE_HIDE = 101;
    /**
     * Delay in milliseconds before MSG_HANDLE_HIDE fires; every showSelf and some clicks remove
     * the pending message and post a new one, so the bar hides 5000 ms after the last restart.
     */
    private final static int DELAY_HANDLE_HIDE = 5000;
    private View mBottomBarContainer;
    private View mTopBarContainer;
    private View mFullContainer;
    private View mBackBtn;
    private TextView mTitleTv;
    private View mMoreContainer;
    private View mHelpBtn;

    private ImageView toolBarBottomBg;
    private ImageView toolBarTopBg;

    private TextView mRankScoreValueNew;
    private ImageView scoreImg;

    /**
     * Tracks the chat icon only in split-screen mode: false means the next chat click shows the
     * hide icon, true means it shows the open icon.
     */
    private boolean chatFlag = false;
    private ViewGroup mBaseView;
    private FragmentActivity mActivity;
    private View mRootView;
    private LiveTimerManager mLiveTimerManager;
    /**
     * True between a showSelf that found the bar hidden and the next hideSelf or releaseSelf;
     * hideSelf does nothing while it is false, so it guards against double hide work.
     */
    private boolean mShowing;
    private MediaWindowManager mMediaWindowManager;
    /**
     * Nulled by releaseSelf and rebuilt by checkInitSystemPart, so callers outside showSelf check
     * it for null before use.
     */
    private MediaTimeHandler mMediaTimeHandler;
    private ScreenMoreBtnPlugin mMoreBtnPlugin;
    private ScreenMediaControllerRequester mediaControllerRequester;
    private View mTestContainer;
    private TextView mChatView;// 勿扰模式Textview
    private LinearLayout mClarityContainer;
    private LiveHelperView liveHelperDialog;
    private LessonLabelHelper liveLessonLabelHelper;


    private ImageView mShotScreen;
    private ImageView mLabelImg;
    private ImageView mClassInfoImg;
    private LinearLayout mMiddleToolBar;

    private PopupTipWindow chatPopupWindow;
    private PopupTipWindow helpPopupWindow;
    private PopupTipWindow scorePopupWindow;
    private PopupTipWindow testPopupWindow;
    private PopupTipWindow signPopuWindow;
    private PopupTipWindow classInfoPopuWindow;
    private LessonRecommendDialog classInfoDialog;
    private PopupTipWindow clarityPopupWindow;


    /**
     * Theme chosen by productType in initControllerConfig; the tip windows read their backgrounds
     * from it.
     */
    private ThemeResourceProvider mConfig;
    /**
     * Shared by every clarity TextView that initClarityView builds; each view carries its own
     * index as a tag.
     */
    private ClarityClickListener clarityClickListener = new ClarityClickListener();
    private ControllerInfo controllerInfo;

    /**
     * Holds the plugin through a WeakReference, so a pending hide message does not keep the plugin
     * reachable; the no-argument Handler constructor binds it to the Looper of the thread that
     * creates it.
     */
    public static class MediaTimeHandler extends Handler {
        private WeakReference<ScreenMediaControllerPlugin> mActivityReference;

        MediaTimeHandler(ScreenMediaControllerPlugin clazz) {
            mActivityReference = new WeakReference<ScreenMediaControllerPlugin>(clazz);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the plugin has already been collected, the message is dropped; otherwise only
            // MSG_HANDLE_HIDE leads to action.
            final ScreenMediaControllerPlugin activity = mActivityReference
                    .get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_HANDLE_HIDE:
                        activity.hideSelf();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public ScreenMediaControllerPlugin(FragmentActivity activity, ControllerInfo controllerInfo, ScreenMediaControllerRequester mediaControllerRequester) {
        // The cast throws ClassCastException unless the activity is a LiveBaseActivity.
        super((LiveBaseActivity) activity);
        this.mActivity = activity;
        this.mediaControllerRequester = mediaControllerRequester;
        this.controllerInfo = controllerInfo;
        // Builds the whole bar and hides it right away, so the bar is in the view tree from
        // construction but shows nothing until showSelf.
        silenceInit();
        // Registers a weak handle to this plugin with the shared window manager, so that registry
        // does not keep the plugin alive.
        LiveRoomWindowManager.getInstance().add(new ControllerWindow(new WeakReference<ScreenMediaControllerPlugin>(this)));
    }

    /**
     * The order matters: checkInitViewModel finds the timer TextView inside mRootView, so the view
     * part must be inflated first. Each step returns early when its objects exist, so repeated
     * calls only rebuild what releaseSelf nulled.
     */
    private void checkInitPart() {
        checkInitViewPart();
        checkInitViewModel();
        checkInitSystemPart();
    }

    private void checkInitSystemPart() {

        // releaseSelf nulls mMediaTimeHandler but not mMediaWindowManager, so after a release this
        // check fails and both are created again.
        if (mMediaWindowManager != null && mMediaTimeHandler != null) {
            return;
        }

        mMediaWindowManager = new MediaWindowManager(mActivity);
        mMediaTimeHandler = new MediaTimeHandler(this);
    }

    private void checkInitViewModel() {

        // Both objects are nulled by releaseSelf; if either is missing, both are created again,
        // and the timer is bound to a freshly found tv_timer of the current root view.
        if (mLiveTimerManager != null && mMoreBtnPlugin != null) {
            return;
        }
        mLiveTimerManager = new LiveTimerManager(mActivity,
                (TextView) mRootView.findViewById(R.id.tv_timer),
                controllerInfo.start, controllerInfo.videoTotalLength);
        // The MorebtnPluginRequester lets the more panel change clarity, show this bar again or
        // open the recommended course.
        mMoreBtnPlugin = new ScreenMoreBtnPlugin(mActivity,controllerInfo, new MorebtnPluginRequester());


    }

    /**
     * Inflates the bar layout, attaches it to the activity's android.R.id.content, looks up every
     * child view, then wires clicks, fills the title and score and applies the theme; the null
     * check keeps a second call from adding a second copy.
     */
    private void checkInitViewPart() {
        if (mBaseView != null && mRootView != null) {
            return;
        }
        mBaseView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mRootView = View.inflate(mActivity, R.layout.live_video_bar, null);
        mBaseView.addView(mRootView);

        mFullContainer = mRootView.findViewById(R.id.full_container);
        // Only the outer container is made visible here; the strips inside follow
        // setControllerViewVisible, which silenceInit calls with false right after this.
        mFullContainer.setVisibility(View.VISIBLE);
        mTopBarContainer = mRootView.findViewById(R.id.toolbar_top_layout);
        mBackBtn = mRootView.findViewById(R.id.btn_finish);
        mTitleTv = (TextView) mRootView.findViewById(R.id.tv_title);
        mMoreContainer = mRootView.findViewById(R.id.live_more_iv);
        mHelpBtn = mRootView.findViewById(R.id.live_help_img);
        toolBarTopBg = mRootView.findViewById(R.id.toolbar_top_bg);
        mBottomBarContainer = mRootView.findViewById(R.id.toolbar_bottom_layout);
        mRankScoreValueNew = mRootView.findViewById(R.id.live_liveplay_controller_score_new);
        scoreImg = mRootView.findViewById(R.id.img_score_icon);
        mTestContainer = mRootView.findViewById(R.id.live_media_test);
        mChatView = (TextView) mRootView.findViewById(R.id.tv_chat);
        mClarityContainer = (LinearLayout) mRootView.findViewById(R.id.lay_clarity_container);
        toolBarBottomBg = mRootView.findViewById(R.id.toolbar_bottom_bg);
        mShotScreen = mRootView.findViewById(R.id.tv_shot_screen);
        mLabelImg = mRootView.findViewById(R.id.img_label_tag);
        mClassInfoImg= mRootView.findViewById(R.id.img_class_info_tag);
        mMiddleToolBar = mRootView.findViewById(R.id.ll_right_container);
        initLocalEvent();
        setLocalValue();
        // Runs after the lookups because it sets the icon on scoreImg.
        initControllerConfig();

    }

    /**
     * The course-intro switch counts as on only when the config value for this course and lesson
     * is exactly 1.
     */
    private boolean getClassIntroSwitch(){
        int res = ApiConfig.getIntValue(controllerInfo.courseId,controllerInfo.lessonId, RoomSwitchKey.COURSEINTROSWITCH);
        return res == 1;
    }

    private String getClassIntroUrl(){
        // The anonymous TypeToken subclass keeps the generic type at runtime so the config layer
        // can map the value to CourseIntroConfig.
        Type type = new TypeToken<CourseIntroConfig>(){}.getType();
        ValueWrapper valueWrapper = ApiConfig.getConfig(controllerInfo.courseId, controllerInfo.lessonId, RoomSwitchKey.COURSEINTROSWITCH, type);
        CourseIntroConfig result = null;
        // A missing wrapper or missing value both lead to an empty URL rather than an exception.
        if(valueWrapper != null){
            if(valueWrapper.value != null){
                result = (CourseIntroConfig) valueWrapper.value;
            }
        }
        if(result != null){
            return result.url;
        }else {
            return "";
        }
    }

    /**
     * LIVE_LESSON and PLAY_BACK get LightTheme, the two math types get MathTheme, and each sets
     * the score icon from that theme.
     */
    private void initControllerConfig() {

        switch (controllerInfo.productType) {
            case LIVE_LESSON:
            case PLAY_BACK:
                mConfig = new LightTheme();
                scoreImg.setImageResource(mConfig.getScoreIcon());
                break;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                mConfig = new MathTheme();
                scoreImg.setImageResource(mConfig.getScoreIcon());
                break;
            // Any other product type leaves mConfig and the score icon untouched.
            default:
                return;

        }

    }

    /**
     * 设置点击事件
     */
    private void initLocalEvent() {

        // One listener instance serves every button and tells them apart by view id.
        MyMediaCLickListener mediaCLickListener = new MyMediaCLickListener();
        // 设置按钮的点击事件
        mTopBarContainer.setOnClickListener(mediaCLickListener);// top
        mBackBtn.setOnClickListener(mediaCLickListener);
        mMoreContainer.setOnClickListener(mediaCLickListener);
        mHelpBtn.setOnClickListener(mediaCLickListener);

        // The top and bottom strips get the listener too; it ignores their ids, but setting a
        // click listener makes the strips clickable, so taps on empty bar space are consumed
        // there.
        mBottomBarContainer.setOnClickListener(mediaCLickListener);
        mTestContainer.setOnClickListener(mediaCLickListener);
        mChatView.setOnClickListener(mediaCLickListener);
        mShotScreen.setOnClickListener(mediaCLickListener);
        mLabelImg.setOnClickListener(mediaCLickListener);
        mClassInfoImg.setOnClickListener(mediaCLickListener);
    }


    /**
     * Shows or hides the strips, their backgrounds and the screenshot button together; the label
     * and class-intro buttons may show only when their switches allow it and stay GONE otherwise.
     */
    private void setControllerViewVisible(boolean bResult) {
        mTopBarContainer.setVisibility(bResult ? View.VISIBLE : View.GONE);
        mBottomBarContainer.setVisibility(bResult ? View.VISIBLE : View.GONE);

        toolBarTopBg.setVisibility(bResult ? View.VISIBLE : View.GONE);
        toolBarBottomBg.setVisibility(bResult ? View.VISIBLE : View.GONE);
        mShotScreen.setVisibility(bResult ? View.VISIBLE : View.GONE);
        // signSwitch must be exactly 1 for the label button to follow the bar's visibility.
        if (controllerInfo.signSwitch == 1) {
            mLabelImg.setVisibility(bResult ? View.VISIBLE : View.GONE);
        } else {
            mLabelImg.setVisibility(View.GONE);
        }
        // This reads the config switch on every call, so a change in the switch takes effect on
        // the next show or hide.
        if(getClassIntroSwitch()){
            mClassInfoImg.setVisibility(bResult ? View.VISIBLE : View.GONE);
        }else {
            mClassInfoImg.setVisibility(View.GONE);
        }


    }

    /**
     * The score shows only with score permission and a shared courseScore of zero or more: a score
     * of 12 shows "+12", a score of 0 shows "+0", and a negative score hides both the number and
     * its icon.
     */
    private void setLocalValue() {
        boolean hasScorePermission = ApiConfig.getBooleanValue(controllerInfo.courseId, controllerInfo.lessonId, RoomSwitchKey.SCORE_PERMISSION);
        mTitleTv.setText(controllerInfo.lessonName);
        if (hasScorePermission && LiveRoomCommonData.courseScore >= 0) {
            mRankScoreValueNew.setVisibility(View.VISIBLE);
            scoreImg.setVisibility(View.VISIBLE);
            mRankScoreValueNew.setText("+" + LiveRoomCommonData.courseScore);
            DebugLogger.log("nmediamanager score show "
                    +LiveRoomCommonData.courseScore);
        } else {
            mRankScoreValueNew.setVisibility(View.GONE);
            scoreImg.setVisibility(View.GONE);
            DebugLogger.log("nmediamanager score gone ");

        }


        // The more button is always made visible here, whatever the score state.
        mMoreContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only passes the index to the more panel; it does nothing once releaseSelf has nulled that
     * panel.
     */
    public void clarityChanged(int index) {
        if (mMoreBtnPlugin != null) {
            mMoreBtnPlugin.clarityChanged(index);
        }
    }

    @Override
    public void release() {
        releaseSelf();
    }

    /**
     * Detaches the bar's root view, removes every queued handler message so no hide fires later,
     * and releases the timer, more panel, label popup and help dialog. Every field that is nulled
     * here is rebuilt by checkInitPart on the next showSelf or updateAttr.
     */
    public void releaseSelf() {
        if (mBaseView != null && mRootView != null) {
            mBaseView.removeView(mRootView);
            mRootView = null;
            mBaseView = null;
        }

        if (mMediaTimeHandler != null) {
            mMediaTimeHandler.removeCallbacksAndMessages(null);
        }
        mMediaTimeHandler = null;
        mShowing = false;

        if (mLiveTimerManager != null) {
            mLiveTimerManager.release();
            mLiveTimerManager = null;
        }
        if (mMoreBtnPlugin != null) {
            mMoreBtnPlugin.releaseMoreBtn();
            mMoreBtnPlugin = null;
        }

        if (liveLessonLabelHelper != null) {
            liveLessonLabelHelper.cancelPopup();
        }
        dismissHelpViewDialog();
    }

    /**
     * Returns the position of the bar among its parent's children, or -1 when the bar is released
     * or not attached.
     */
    public int getControlViewIndex() {
        if (mRootView != null && mRootView.getParent() != null) {
            return ((ViewGroup) mRootView.getParent()).indexOfChild(mRootView);
        }
        return -1;

    }

    /**
     * False when the more panel is released; otherwise reports the eye-protect state that panel
     * holds.
     */
    public boolean getEyeShow() {
        return mMoreBtnPlugin != null && mMoreBtnPlugin.isShowEyeProtect();
    }


    /**
     * Hides the bar and also closes the more panel, which hideSelf alone leaves open.
     */
    public void hideControllerAndMorebar() {

        hideSelf();
        if (mMoreBtnPlugin != null) {
            mMoreBtnPlugin.closeMoreBtn();
        }

    }

    /**
     * Runs only while showing and only when the container, timer and window manager exist, so a
     * call after releaseSelf or on a hidden bar does nothing.
     */
    public void hideSelf() {
        if (mShowing && mFullContainer != null && mLiveTimerManager != null && mMediaWindowManager != null) {
            // Removes the pending auto-hide so a hide started elsewhere is not followed by a
            // second, empty one.
            if (mMediaTimeHandler != null) {
                mMediaTimeHandler.removeMessages(MSG_HANDLE_HIDE);
            }
            mShowing = false;
            // Hides the media window, hides the strips, pauses the timer and switches eye
            // protection to full-screen, then dismisses every guide tip that is still open.
            mMediaWindowManager.hideWindow(true);
            setControllerViewVisible(false);
            mLiveTimerManager.pause();
            if (mMoreBtnPlugin != null) {
                mMoreBtnPlugin.setEyeProtectFullScreen(true);
            }
            if (chatPopupWindow != null && chatPopupWindow.isShowing()) {
                chatPopupWindow.dismiss();
            }
            if (helpPopupWindow != null && helpPopupWindow.isShowing()) {
                helpPopupWindow.dismiss();
            }
            if (scorePopupWindow != null && scorePopupWindow.isShowing()) {
                scorePopupWindow.dismiss();
            }
            if (testPopupWindow != null && testPopupWindow.isShowing()) {
                testPopupWindow.dismiss();
            }
            if (signPopuWindow != null && signPopuWindow.isShowing()) {
                signPopuWindow.dismiss();
            }
            if (classInfoPopuWindow != null && classInfoPopuWindow.isShowing()) {
                classInfoPopuWindow.dismiss();
            }
            if (clarityPopupWindow != null && clarityPopupWindow.isShowing()) {
                clarityPopupWindow.dismiss();
            }
            // The requester hears onHide only when the bar really went from shown to hidden.
            if (mediaControllerRequester != null) {
                mediaControllerRequester.onHide();
            }
        }
    }

    /**
     * 隐藏聊天按钮
     */
    public void hidemChatView() {

        // INVISIBLE keeps the chat button's space in the layout, so the other buttons do not
        // shift.
        mChatView.setVisibility(View.INVISIBLE);

    }

    public boolean isShowing() {
        return mShowing;
    }


    /**
     * Sends the bitmap and media time to the label window when the last click was the label
     * button; in every other case it saves the bitmap through LiveHelper.
     */
    public void screenShot(Bitmap bitmap, long currentMideaTime) {
        if (labelFlag == TAKE_LABLE) {
            showLabelWindow(bitmap, currentMideaTime);
        } else {
            LiveHelper.saveBitmap(mActivity,bitmap,true);

        }
    }

    /**
     * Must run only after liveHelperDialog exists; showHelpViewDialog calls it after a successful
     * show. Other product types keep the dialog's current theme.
     */
    public void setHelpConfig() {
        switch (controllerInfo.productType) {
            case LIVE_LESSON:
            case PLAY_BACK:
                liveHelperDialog.applyTheme(new LightTheme());
                break;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                liveHelperDialog.applyTheme(new MathTheme());
                break;
            default:
                return;
        }
    }

    public void setTestContainerVisibility(boolean bShow) {
        if (mTestContainer != null) {
            mTestContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the bar: a shown bar is hidden, a hidden bar is shown and its auto-hide is started.
     */
    public void showAndHide() {
        if (mShowing) {
            hideSelf();
        } else {
            showSelf();
        }
    }

    public void showCiviliaztionDialog() {
        if (mMoreBtnPlugin != null) {
            mMoreBtnPlugin.showCivilizationConventionDialog();
        }
    }

    /**
     * Hides the bar first, creates the help dialog once, and refreshes its content with the
     * current course and lesson on every call.
     */
    public void showHelpViewDialog() {
        hideSelf();
        if (liveHelperDialog == null) {

            liveHelperDialog = new LiveHelperView();
            liveHelperDialog.init(mActivity, new HelpPluginRequessster());

        }
        liveHelperDialog.initView(controllerInfo.courseId, controllerInfo.lessonId);

        // The theme is applied only when show reports true.
        if (liveHelperDialog.show()) {
            setHelpConfig();
        }

    }

    /**
     * The label helper is created once and reused; startLabel is posted to the main Looper so it
     * runs on the UI thread whatever thread calls this.
     */
    public void showLabelWindow(final Bitmap screenShotBitmap, final long currentMideaTime) {
        if (liveLessonLabelHelper == null) {
            liveLessonLabelHelper = new LessonLabelHelper(new LablePluginRequester());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                liveLessonLabelHelper.startLabel(screenShotBitmap,
                        mActivity, mLabelImg, 4 * 1000, currentMideaTime,controllerInfo.lessonId,LessonLabelHelper.LIVE_TYPE);
            }

        });
    }

    /** The page says the score changed (scoreUpdate): the bar shows the score it holds again. */
    @Override
    public void onScoreUpdate() {
        setLocalValue();
    }

    /**
     * Always logs the receive event. A rank of 0 is ignored; any other rank is stored in the
     * shared courseScore and shown, e.g. 5 shows "+5". Visibility is not changed here, so a hidden
     * score stays hidden until setLocalValue runs.
     */
    public void showRankInfo(int rank) {
        StatisticsBase.onNlogStatEvent(
                "LIVE_LCS_RECEIVE",
                "signNo", "" + 31027,
                "sign", "SIGN_NO_NOTIFY_RANK_SHOW_TOAST",
                "lesson", controllerInfo.lessonId + "");

        if (rank != 0) {
            LiveRoomCommonData.courseScore = rank;
            mRankScoreValueNew.setText("+" + rank);

        }
    }

    /**
     * Each call restarts the 5000 ms auto-hide, even when the bar is already shown, so repeated
     * calls keep it up longer. The show steps below run only on the hidden-to-shown change.
     */
    public void showSelf() {

        // Rebuilds whatever releaseSelf removed, so mMediaTimeHandler and the other parts used
        // below are non-null.
        checkInitPart();
        mMediaTimeHandler.removeMessages(MSG_HANDLE_HIDE);
        mMediaTimeHandler.sendEmptyMessageDelayed(MSG_HANDLE_HIDE, DELAY_HANDLE_HIDE);
        if (!mShowing) {
            mShowing = true;
            mMediaWindowManager.showWindow(true, mRootView);
            mMediaWindowManager.setFullScreen(true);
            setControllerViewVisible(true);
            mLiveTimerManager.resume();
            if (mMoreBtnPlugin != null) {
                mMoreBtnPlugin.setEyeProtectFullScreen(false);
            }

            // The score guide is tied to the score number, so it appears only when setLocalValue
            // left the score visible.
            if(mRankScoreValueNew != null && mRankScoreValueNew.getVisibility() == View.VISIBLE){
                showScoreTipsWindow();
            }
            // The sign and class-intro tips check their buttons' visibility, so they must run
            // after setControllerViewVisible(true) above; if called earlier, they would find the
            // buttons hidden and be skipped.
            showSignTipsWindow();
            showClassIntroWindow();
            showHelpTipsWindow();
            // Clarity visibility is decided here, before its tip checks that visibility.
            updateClarityView();
            if(mClarityContainer != null && mClarityContainer.getVisibility() == View.VISIBLE){
                showClarityTipsWindow();
            }

            // The requester hears onShow only on the hidden-to-shown change.
            if (mediaControllerRequester != null) {
                mediaControllerRequester.onShow();
            }

        }
    }

    /**
     * Shows the test-answer guide at most once per stored flag; the flag is set right after the
     * tip is shown. Background comes from mConfig.
     */
    public void showTestTipWindow() {
        if (!LivePreferenceUtils.getBoolean(LiveLessonPreference.KEY_LIVE_TEST_ANSWER_LOOK_TIPS)) {
            testPopupWindow = new PopupTipWindow();

            View view = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_test_tips_layout, null);
            view.findViewById(R.id.controller_tips_bg).setBackgroundResource(mConfig.getTestTips());

            testPopupWindow.show(mActivity, mTestContainer, PopupTipWindow.POSITION_TEST, view);
            LivePreferenceUtils.putBoolean(LiveLessonPreference.KEY_LIVE_TEST_ANSWER_LOOK_TIPS, true);
        }
    }

    /**
     * One-time score guide anchored to the score number; it is skipped once the score guide flag
     * is stored.
     */
    private void showScoreTipsWindow(){
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_SCORE_GUIDE)) {
            scorePopupWindow = new PopupTipWindow();

            View view = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_score_tips_layout, null);
            view.findViewById(R.id.controller_tips_bg).setBackgroundResource(mConfig.getScoreTips());

            scorePopupWindow.show(mActivity, mRankScoreValueNew, PopupTipWindow.POSITION_SCORE, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_SCORE_GUIDE, true);
        }
    }

    /**
     * Sets the score guide flag as well as the chat guide flag, so after this tip the score guide
     * is also skipped.
     */
    private void showChatTipsWindow() {
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CHAT_GUIDE)) {
            chatPopupWindow = new PopupTipWindow();

            View view = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_chat_tips_layout, null);
            view.findViewById(R.id.controller_tips_bg).setBackgroundResource(mConfig.getChatBubbleIcon());

            chatPopupWindow.show(mActivity, mChatView, PopupTipWindow.POSITION_CHAT, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_SCORE_GUIDE, true);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CHAT_GUIDE, true);
        }
    }

    /**
     * One-time guide anchored to the help button, skipped once its flag is stored.
     */
    private void showHelpTipsWindow(){
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_HELP_GUIDE)) {
            helpPopupWindow = new PopupTipWindow();

            View view = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_help_tips_layout, null);
            view.findViewById(R.id.controller_tips_bg).setBackgroundResource(mConfig.getHelpTips());
            helpPopupWindow.show(mActivity, mHelpBtn, PopupTipWindow.POSITION_HELP, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_HELP_GUIDE, true);
        }
    }

    /**
     * The flag is stored only when the tip really shows, so while the label button is hidden the
     * guide waits for a later show.
     */
    private void showSignTipsWindow(){
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_NEW_SIGN_GUIDE)) {
            if(mLabelImg.getVisibility() == View.VISIBLE){
                signPopuWindow = new PopupTipWindow();
                View view = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_sign_tips_layout, null);
                signPopuWindow.show(mActivity, mLabelImg, PopupTipWindow.POSITION_SIGN, view);
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_NEW_SIGN_GUIDE, true);
            }
        }
    }

    /**
     * Same once-only rule as the sign tip but for the class-intro button; it reuses the sign tip
     * position.
     */
    private void showClassIntroWindow(){
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CLASS_INTRO_GUIDE)) {
            if(mClassInfoImg.getVisibility() == View.VISIBLE){
                classInfoPopuWindow = new PopupTipWindow();
                View view = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_class_info_tips_layout, null);
                classInfoPopuWindow.show(mActivity, mClassInfoImg, PopupTipWindow.POSITION_SIGN, view);
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CLASS_INTRO_GUIDE, true);
            }
        }
    }

    /**
     * One-time clarity guide anchored to the clarity list; a stat event is logged only when the
     * tip is shown.
     */
    private void showClarityTipsWindow(){
        if(!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_CHANGE_CLARITY_TIPS)){
            clarityPopupWindow = new PopupTipWindow();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.live_bar_clarity_layout, null);
            view.findViewById(R.id.controller_tips_bg).setBackgroundResource(mConfig.getChatTips());
            clarityPopupWindow.show(mActivity, mClarityContainer, PopupTipWindow.POSITION_CLARITY, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_CHANGE_CLARITY_TIPS, true);
            StatisticsBase.onNlogStatEvent("YK_N141_11_1");
        }
    }

    /**
     * Builds the bar with the strips hidden; the constructor uses it so the bar exists before the
     * first showSelf.
     */
    public void silenceInit() {
        // 初始化
        checkInitPart();

        // 关闭播放控制台
        setControllerViewVisible(false);
    }

    /**
     * Recreates released parts, refreshes the title and score, then asks the more panel to
     * refresh; checkInitPart guarantees mMoreBtnPlugin is non-null here.
     */
    public void updateAttr() {
        checkInitPart();
        setLocalValue();
        mMoreBtnPlugin.updateMoreBtn();
    }

    /**
     * The clarity list shows only when xengCourse is 1 and split-screen is off; otherwise it is
     * hidden.
     */
    public void updateClarityView() {
        if (controllerInfo.xengCourse == 1 && controllerInfo.splitScreenSwitch != 1) {
            initClarityView(controllerInfo.clarityCdnList, mActivity, LiveRoomCommonData.clarityCheckedIndex);
            mClarityContainer.setVisibility(View.VISIBLE);
        } else {
            mClarityContainer.setVisibility(View.GONE);
        }
        // A screen right edge of 0 leaves the middle toolbar's margin as it is.
        if (mediaControllerRequester.getScreenRight() != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMiddleToolBar.getLayoutParams();
            // The right margin is the width past the reported right edge plus 20 dp; e.g. a 2400
            // px screen with right edge 2000 gives 400 px + dip2px(20). A margin of 0 or less
            // leaves the params unchanged.
            int margin = DensityUtils.getScreenWidth() - mediaControllerRequester.getScreenRight();
            if (margin > 0) {
                layoutParams.setMargins(0, 0, margin + DensityUtils.dip2px(20), 0);
            }
        }

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    /**
     * Lays the clarity entries out two per row, each 48 dp wide, and colors the checked entry
     * green. clarityCheckedIndex must be a valid index into clarityCdnList; an empty list or an
     * out-of-range index makes the final get throw IndexOutOfBoundsException.
     */
    public void initClarityView(List<Courselessoncontent.ClarityCdnListItem> clarityCdnList, FragmentActivity activity, int clarityCheckedIndex) {
        // Removing the old rows first keeps repeated calls from each showSelf from stacking
        // copies.
        mClarityContainer.removeAllViews();
        LinearLayout lineLayout = new LinearLayout(activity);
        TextView textView;
        List<TextView> textViewList = new ArrayList<>();
        // Each TextView carries its list index under live_media_more_child_index, which
        // ClarityClickListener reads back.
        for (int i = 0; i < clarityCdnList.size(); i++) {
            textView = new TextView(activity);
            textView.setTextSize(12);
            textView.setText(clarityCdnList.get(i).title);
            textView.setTextColor(activity.getResources().getColor(R.color.live_ui_more_btn_view_text_color));
            textView.setTag(R.id.live_media_more_child_index, i);
            textView.setOnClickListener(clarityClickListener);
            textView.setIncludeFontPadding(false);
            textView.setGravity(Gravity.CENTER);
            textViewList.add(textView);
            // A new row starts at every even index; with three entries, row one holds entries 0
            // and 1 and row two holds entry 2.
            if (i % 2 == 0) {
                lineLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Rows after the first get a 15 dp top margin; index 2 gives i / 2 = 1, so its row
                // is spaced from the row above.
                if (i / 2 >= 1) {
                    params.setMargins(0, DensityUtils.dip2px(15), 0, 0);
                }
                mClarityContainer.addView(lineLayout, params);
            }
            // Fixed 48 dp width with full row height, so the centered titles line up in columns.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineParams.width = DensityUtils.dip2px(48);
            lineParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            lineLayout.addView(textView, lineParams);
        }
        // Marks the current clarity; every other entry keeps the default color set above.
        textViewList.get(clarityCheckedIndex).setTextColor(Color.parseColor("#4CC65F"));
    }

    /**
     * Logs the click, then asks the requester to capture; a false result shows the
     * screenshot-invalid toast.
     */
    private void takeShotScreen() {
        StatisticsBase.onNlogStatEvent(
                "LIVE_LESSON_SCREEN_SHOT_CLICKED",
                "lesson_id", "" + controllerInfo.lessonId);
        if (!mediaControllerRequester.capture()) {

            ToastUtil2.showToast(R.string.live_ui_shotscreen_invalid);

        }
    }

    /**
     * Lets the label helper hide this bar; setControllerTrigger does nothing.
     */
    public class LablePluginRequester implements LessonLabelHelper.LabelController {

        @Override
        public void hideController() {
            hideSelf();
        }

        public void setControllerTrigger(boolean ss) {

        }

    }

    /**
     * Passes help-dialog actions to the media requester.
     */
    public class HelpPluginRequessster implements LiveHelperView.HelperCallback {

        @Override
        public void changeCDNLine(boolean bIsChang) {

            // The bIsChang argument is not used; the requester always gets false.
            mediaControllerRequester.changeCDNLine(false);

        }

        @Override
        public void closeH5Question() {

            mediaControllerRequester.closeH5Question();

        }

        @Override
        public void interactRecover() {

            mediaControllerRequester.interactRecover();

        }

    }


    /**
     * Connects the more panel to the media requester and to showSelf.
     */
    public class MorebtnPluginRequester implements ScreenMoreBtnPlugin.MorePopupCallback {

        @Override
        public void changeClarity(int CurrentPos) {
            mediaControllerRequester.changeCliarity(CurrentPos);
        }

        @Override
        public void showController() {
            showSelf();

        }

        @Override
        public void showRecommendCourse() {
            mediaControllerRequester.showRecommendCourse();
        }

    }

    /**
     * Handles taps on the clarity entries built by initClarityView.
     */
    public class ClarityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The shared checked index is compared with the tapped entry's tag; tapping the
            // current clarity does nothing.
            int pos = LiveRoomCommonData.clarityCheckedIndex;
            int index = (Integer) view.getTag(R.id.live_media_more_child_index);
            // On a new clarity, the requester is asked to change it, the bar hides, and the chosen
            // entry's clarity value is logged; the shared checked index is not changed here.
            if (pos != index) {
                StatLogger.logEvent("KZ_N51_19_2");
                mediaControllerRequester.changeCliarity(index);
                hideSelf();
                StatisticsBase.onNlogStatEvent(
                        "YK_N141_18_2",
                        "videoTest", controllerInfo.clarityCdnList.get(index).clarity + "", "lessonID", controllerInfo.lessonId + ""
                );
            }

        }
    }

    /**
     * Sorts every bar click by view id; the top and bottom strip ids are matched only to swallow
     * taps.
     */
    public class MyMediaCLickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.toolbar_top_layout || id == R.id.toolbar_bottom_layout) {
                // ignore
            } else if (id == R.id.live_more_iv) {
                StatLogger.logEvent("KZ_N51_13_2");
                // The bar hides before the more panel opens, and the pending auto-hide is removed
                // afterwards; this works only while the more panel exists.
                hideSelf();
                mMoreBtnPlugin.showMoreBtn();
                mMediaTimeHandler.removeMessages(MSG_HANDLE_HIDE);
            } else if (id == R.id.live_help_img) {
                // An open help guide is closed first, so it does not stay over the help dialog.
                if (helpPopupWindow != null && helpPopupWindow.isShowing()) {
                    helpPopupWindow.dismiss();
                }
                StatLogger.logEvent("KZ_N51_9_2");
                showHelpViewDialog();
            } else if (id == R.id.live_media_test) {
                mediaControllerRequester.testBtnCLick();

            }else if(id==R.id.tv_shot_screen){

                StatLogger.logEvent("KZ_N51_20_2");

                // Sets the flag before capturing, so screenShot saves the bitmap instead of
                // sending it to the label window.
                labelFlag = TAKE_SHOTSCREEN;
                StatisticsBase.onNlogStatEvent("LIVE_NEW_SCREENSHOT_CLICKED", "lesson_id", "" + controllerInfo.lessonId);
                hideSelf();
                takeShotScreen();

            }else if(id == R.id.tv_chat){
                StatisticsBase.onNlogStatEvent("LIVE_CHAT_SWITCH_CLICKED", "lesson_id", controllerInfo.lessonId + "");
                if (chatPopupWindow != null && chatPopupWindow.isShowing()) {
                    chatPopupWindow.dismiss();
                }
                // In split-screen mode each click flips the chat icon between hide and open using
                // chatFlag; outside it the icon is always reset to open.
                if (controllerInfo.splitScreenSwitch == 1) {//双流模式的时候
                    if (chatFlag) {
                        final Drawable open = mActivity.getResources().getDrawable(R.drawable.live_ui_live_video_icon_chat);
                        open.setBounds(0, 0, open.getMinimumWidth(), open.getMinimumHeight());
                        mChatView.setCompoundDrawables(null, null, open, null);
                    } else {
                        final Drawable close = mActivity.getResources().getDrawable(R.drawable.live_ui_live_video_hide_icon_chat);
                        close.setBounds(0, 0, close.getMinimumWidth(), close.getMinimumHeight());
                        mChatView.setCompoundDrawables(null, null, close, null);
                    }
                    chatFlag = !chatFlag;//变换
                } else {//不共享情况
                    final Drawable open = mActivity.getResources().getDrawable(R.drawable.live_ui_live_video_icon_chat);
                    open.setBounds(0, 0, open.getMinimumWidth(), open.getMinimumHeight());
                    mChatView.setCompoundDrawables(null, null, open, null);

                }

                // The requester gets the clicked view after the icon has been updated.
                mediaControllerRequester.chatBtnCLick(v);

                // Restarts the auto-hide so the bar stays up 5000 ms after a chat toggle.
                if (mMediaTimeHandler != null) {
                    mMediaTimeHandler.removeMessages(MSG_HANDLE_HIDE);
                    mMediaTimeHandler.sendEmptyMessageDelayed(MSG_HANDLE_HIDE, DELAY_HANDLE_HIDE);
                }
            } else if (id == R.id.btn_finish) {

                StatLogger.logEvent("KZ_N51_6_2");
                mediaControllerRequester.returnClick();

            }else if(id==R.id.img_label_tag){
                EventReporter.report(PlaybackEvent.LABEL_CLICK, "courseID", controllerInfo.courseId + "", "lessonID",
                        controllerInfo.lessonId + "", "liveRoomstate", controllerInfo.roomType + "");
                // The bar hides and the flag is set to TAKE_LABLE before any capture, so
                // screenShot sends the bitmap to the label window.
                hideSelf();
                labelFlag = TAKE_LABLE;
                if (liveLessonLabelHelper == null) {
                    liveLessonLabelHelper = new LessonLabelHelper(new LablePluginRequester());
                }
                // The restarted hide message reaches hideSelf, which does nothing while the bar is
                // already hidden.
                if (mMediaTimeHandler != null) {
                    mMediaTimeHandler.removeMessages(MSG_HANDLE_HIDE);
                    mMediaTimeHandler.sendEmptyMessageDelayed(MSG_HANDLE_HIDE, DELAY_HANDLE_HIDE);
                }
                // Nothing happens when the helper refuses a label; when capture fails, an
                // invalid-label toast is shown instead of takeLabel.
                if (liveLessonLabelHelper.canTakeLabel()) {
                    if (mediaControllerRequester.capture()) {

                        liveLessonLabelHelper.takeLabel(controllerInfo.lessonId,mLabelImg,LessonLabelHelper.LIVE_TYPE);

                    } else {

                        ToastUtil2.showToast(com.baidu.homework_belvozo.R.string.live_lesson_lable_invalid);

                    }
                }
            }else if(id == R.id.img_class_info_tag){
                // Opens the intro dialog before logging the click with course, lesson, room id and
                // room mode.
                showClassIntro();
                EventReporter.report(PlaybackEvent.CLASS_INFO_CLICK, "courseID", controllerInfo.courseId + "", "lessonID",
                        controllerInfo.lessonId + "","liveRoomId", RoomData.getLiveRoomId(controllerInfo.courseId, controllerInfo.lessonId)+"","roomMode",
                        RoomData.getCurrentRoomMode(controllerInfo.courseId, controllerInfo.lessonId)+"");
            }
        }
    }

    /**
     * The dialog is created once, so its URL comes from the config read at first creation. Each
     * call shows it, reloads its page, registers a weak handle with the window manager and hides
     * the bar.
     */
    private void showClassIntro(){
        if(classInfoDialog == null){
            classInfoDialog = new LessonRecommendDialog(mActivity, getClassIntroUrl());
        }
        classInfoDialog.show();
        classInfoDialog.reloadUrl();
        LiveRoomWindowManager.getInstance().add(new ClassInfoWidown(new WeakReference<LessonRecommendDialog>(classInfoDialog)));
        hideSelf();
    }

    /**
     * Only dismisses; the dialog object is kept for the next showClassIntro.
     */
    public void closeClassIntroDialog(){
        if(classInfoDialog != null){
            classInfoDialog.dismiss();
        }
    }

    /**
     * Nulls the dialog after dismissing, so the next showHelpViewDialog builds and initializes a
     * new one.
     */
    public void dismissHelpViewDialog() {
        if (liveHelperDialog != null) {
            liveHelperDialog.dismiss();
            liveHelperDialog = null;
        }
    }

    /**
     * Closes the test guide only if it exists and is open.
     */
    public void dismissTestPopuWindow(){
        if(testPopupWindow != null && testPopupWindow.isShowing()){
            testPopupWindow.dismiss();
        }
    }
}
