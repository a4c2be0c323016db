/*
 * Wraps an inflated status layout that sits behind the video player and shows either a loading
 * animation or a one-line status message with a themed picture and an optional retry button. The
 * constructor inflates the layout and looks up its child views. initConfigView then applies a
 * UIConfig's colours and drawables, and it must run before showMessage, because the picture choice
 * reads that config. The show, hide and stop methods toggle visibility and start or stop
 * AnimationDrawables, and a tap on the retry view is passed to the VideoBGCallback. releaseSelf
 * drops the root view and the callback, after which showLoadingView does nothing.
 */
package com.dradenor.yike.screen.plugin.video.view;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import com.dradenor.yike.screen.plugin.video.view.config.UIConfig;

import app.context.BelvoZoManager;

import logging.DebugLogger;

/**
 * 播放器背后的背景图
 */
public class VideoPlayerBackgroundView {

    /**
     * Robust redirect hook: each method first offers its call to PatchProxy and returns at once
     * when the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;
    //loading加载动画
    private View mLoadingView;
    //正在等待的大图
    private ImageView liveStatusIm;
    //loading中间的图
    private ImageView loadingIm;
    private View mMessageContainer;
    private TextView mMessage;
    //加载框
    private TextView loadingText;
    //重试框
    private TextView mNoNetRetry;

    private UIConfig mThemeConfig;

    private FragmentActivity activity;

    /**
     * Receives retry taps from MyBGListener; releaseSelf clears it so that later taps are ignored.
     */
    private VideoBGCallback mLiveBgCB;

    public VideoPlayerBackgroundView(FragmentActivity activity, VideoBGCallback callback) {
        mRootView = View.inflate(activity, R.layout.live_video_status_layout, null);
        this.mLiveBgCB = callback;
        this.activity = activity;

        // Binds the child views here, so later calls to checkInitPart usually find them already
        // set.
        checkInitPart();
    }

    private void checkInitPart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips the lookups once both the loading view and the message text exist, so repeated
        // calls from showLoadingView and showMessage do no work.
        if (mLoadingView != null && mMessage != null) {
            return;
        }

        mLoadingView = mRootView.findViewById(R.id.buffering_indicator);
        loadingIm = (ImageView) mRootView.findViewById(R.id.loading_frame_im);
        mMessageContainer = mRootView.findViewById(R.id.message_container);
        mMessage = (TextView) mRootView.findViewById(R.id.tv_message);
        liveStatusIm = (ImageView) mRootView.findViewById(R.id.live_status_im);

        mNoNetRetry = (TextView) mRootView.findViewById(R.id.tv_retry);
        loadingText = (TextView) mRootView.findViewById(R.id.loading_txt);
    }

    /**
     * Picks the status picture by comparing the message with localized strings. For example, a
     * message equal to live_ui_live_over_class gets getAfterClass, and any text that matches
     * nothing falls back to the class-sleep image. mThemeConfig must already be set by
     * initConfigView.
     */
    private void chooseWhatImageToShowForWaitingImage(CharSequence message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 56340, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
		if (liveStatusIm == null) {
			return;
		}
        if (TextUtils.equals(message, BelvoZoManager.getApplication().getApplicationContext().getString(R.string.live_ui_live_wait_before_class))) {
            liveStatusIm.setImageResource(mThemeConfig.getBeforeClass());
        } else if (TextUtils.equals(message, BelvoZoManager.getApplication().getApplicationContext().getString(
                R.string.live_ui_live_over_class))) {
            liveStatusIm.setImageResource(mThemeConfig.getAfterClass());
        } else if (TextUtils.equals(message, BelvoZoManager.getApplication().getApplicationContext().getString(
                R.string.live_ui_live_sleep_between_class))) {
            liveStatusIm.setImageResource(mThemeConfig.getClassSleep());
        } else if (!TextUtils.isEmpty(message) && message.toString().contains("课程重开")) {
            liveStatusIm.setImageResource(mThemeConfig.getClassCancle());
        } else if (TextUtils.equals(message, BelvoZoManager.getApplication().getApplicationContext().getString(
                R.string.live_ui_status_nonet))) {
            liveStatusIm.setImageResource(mThemeConfig.getClassNonet());
        } else if (TextUtils.equals(message, BelvoZoManager.getApplication().getApplicationContext().getString(
                R.string.live_ui_live_play_error))) {
            liveStatusIm.setImageResource(mThemeConfig.getPlayError());
        } else {
            liveStatusIm.setImageResource(mThemeConfig.getClassSleep());
        }

        // Theme pictures may be frame animations, which do not run on their own, so an
        // AnimationDrawable result is started here.
        Object drawable = liveStatusIm.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    public View getBgView() {
        return mRootView;
    }

    /**
     * 关闭loading
     */
    public void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56335, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingIm == null || mLoadingView == null) {
            return;
        }
        // Stops the frame animation before the view is hidden, so it does not keep running while
        // invisible.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIm.getDrawable();
        animationDrawable.stop();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 隐藏一行字
     */
    public void hideMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("live LiveBackGroundManager hideMessage .... ");
        if (mMessageContainer != null) {
            mMessageContainer.setVisibility(View.GONE);
        }
    }

    public void initConfigView(UIConfig themeConfig) {
        if (PatchProxy.proxy(new Object[]{themeConfig}, this, changeQuickRedirect, false, 56341, new Class[]{UIConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        mThemeConfig = themeConfig;
        // Colours are resolved from resource ids through the activity. The loading image set below
        // is the drawable that the loading methods later cast to AnimationDrawable.
        mMessageContainer.setBackgroundColor(activity.getResources().getColor(mThemeConfig.getMsgContainerColorId()));
        mMessage.setTextColor(activity.getResources().getColor(mThemeConfig.getMsgTxtColorId()));

        mNoNetRetry.setBackgroundResource(mThemeConfig.getRetryBtnBg());
        mNoNetRetry.setTextColor(activity.getResources().getColor(mThemeConfig.getRetryBtnTxtColorId()));

        mLoadingView.setBackgroundColor(activity.getResources().getColor(mThemeConfig.getLoadingBgColorId()));
        loadingIm.setImageResource(mThemeConfig.getLoadingDrawable());

        loadingText.setTextColor(activity.getResources().getColor(mThemeConfig.getLoadingTxColorId()));
    }

    /**
     * Nulls only the root view and the callback. The cached child views stay referenced, so the
     * hide and stop methods and showMessage still reach them.
     */
    public void releaseSelf() {
        mRootView = null;
        mLiveBgCB = null;
    }

    /**
     * 开启loading
     */
    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        // Makes sure the child views are bound before they are used below.
        checkInitPart();

        mLoadingView.setVisibility(View.VISIBLE);

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIm.getDrawable();
        // The null check covers a theme or layout that leaves the loading image without a
        // drawable.
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();
    }

    /**
     * 同一个采用统一的widget显示文字信息
     *
     * @param message     要显示的文字
     * @param isShowRetry 是否显示重试按钮
     */
    public void showMessage(CharSequence message, boolean isShowRetry) {
        // The boolean is boxed as a Byte of 1 or 0 so it can pass through the proxy's Object
        // array.
        if (PatchProxy.proxy(new Object[]{message, new Byte(isShowRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56338, new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        checkInitPart();

        mMessageContainer.setVisibility(View.VISIBLE);
        // message must not be null here, because toString is called on it. The same message then
        // drives the picture choice.
        mMessage.setText(message.toString());
        chooseWhatImageToShowForWaitingImage(message);

        if (isShowRetry) {
            mNoNetRetry.setVisibility(View.VISIBLE);
        } else {
            mNoNetRetry.setVisibility(View.GONE);
        }
        // Attaches a new listener on every call, replacing the previous one.
        mNoNetRetry.setOnClickListener(new MyBGListener());
    }

    /**
     * Unlike hideLoadingView, this freezes the animation but leaves the loading view visible.
     */
    public void stopLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56336, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingIm == null || mLoadingView == null) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIm.getDrawable();
        animationDrawable.stop();
    }

    public class MyBGListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        MyBGListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56342, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The id check and the null check keep taps on other views, or taps after releaseSelf,
            // from reaching the callback.
            if (v.getId() == R.id.tv_retry && mLiveBgCB != null) {
                mLiveBgCB.noNetClicked();
            }
        }
    }

    /**
     * Implemented by the owner to react when the user taps retry.
     */
    public interface VideoBGCallback {
        void noNetClicked();
    }
}
