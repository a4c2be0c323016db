/*
 * Runs the splash ad screen: start() stamps the start time, asks the SplashDownloader to fetch an
 * ad and arms a 5 s timeout. The downloader calls back into onAdReady, onImageLoaded or
 * onLoadFailed, which show the ad views, start the skip countdown and report exposure and timing
 * stats. Every way out (skip, auto-hide, timeout, load failure, ad click) goes through finish(),
 * and the callbackPending flag lets the host get only the first result. All delayed work is posted
 * on one main-thread Handler, and release() clears it and drops the views, activity and host.
 */
package com.baidu.homework.activity.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.SplashUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import com.syronix.airclass.INewUserLoginService;
import com.syronix.spi.provider.ServiceProvider;

import adtrack.AdTracker;
import launch.LaunchStats;
import logging.Logger;
import router.AdLandingOpener;
import app.splash.SplashCallback;
import app.splash.SplashDownloader;
import app.splash.SplashHelper;
import app.splash.SplashStatKeys;

import stat.EventReporter;

/**
 * 闪屏页逻辑处理类
 */
public class SplashProcessor implements SplashCallback {

    /**
     * Static hook that PatchProxy checks at the top of each method; when a patch reports
     * isSupported, the method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("splash", true);

    /** 点击开屏广告并跳转后置为 true */
    public static boolean adClicked = false;

    /** 请求开始时间 */
    private long startTime;
    /**
     * Set in onAdReady when the ad views are shown; onImageLoaded measures the creative display
     * time from it.
     */
    private long showTime;

    private Activity activity;
    private ViewGroup rootView;
    private TextView jumpText;
    private ImageView splashImage;
    private SplashHelper splashView;
    private FrameLayout clickLayout;
    private View hotClickLayout;
    private View thirdPartyLayout;
    /**
     * Fetches the ad and calls back into this class; getRequestTime() supplies the midpoint used
     * in the delivery-time stats. It is null after release().
     */
    private SplashDownloader adTimeTracker;

    /**
     * Cleared by the first finish() call so the host is called back only once, whichever of skip,
     * timeout, auto-hide, failure or click comes first.
     */
    private boolean callbackPending = true;
    /**
     * False until the bitmap is set; while false, an ad click only sends third-party click
     * tracking.
     */
    private boolean imageLoaded = false;
    private ResultCallback host;
    /**
     * Main-looper handler that owns the timeout, auto-hide and delayed landing runnables;
     * release() clears its queue and sets it to null.
     */
    private Handler handler;

    /**
     * Passes itself to the downloader as the SplashCallback; nothing is requested until start()
     * runs.
     */
    public SplashProcessor(Activity activity, ResultCallback callback, ViewGroup rootView) {
        this.activity = activity;
        this.host = callback;
        this.rootView = rootView;
        adTimeTracker = new SplashDownloader(activity, this);
        handler = new Handler(Looper.getMainLooper());

        splashView = new SplashHelper(rootView);
    }

    private int getElapsedTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 980, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Milliseconds since start(); before start() runs, startTime is 0, so this is the whole
        // elapsedRealtime value.
        return (int) (SystemClock.elapsedRealtime() - startTime);
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 973, new Class[0], void.class).isSupported) {
            return;
        }
        // Stamped before the download begins so that the delivery-time stats and log timings use
        // the same zero point.
        startTime = SystemClock.elapsedRealtime();
        adTimeTracker.startDownload();
        // Unless onImageLoaded or the skip button removes it first, timeoutRunnable ends the
        // splash 5 s after start, even when the ad metadata has arrived.
        handler.postDelayed(timeoutRunnable, 5000L);
    }

    private CountDownTimer skipTimer = new CountDownTimer(6000L, 1000L) {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 987, new Class[]{long.class}, void.class).isSupported) {
                return;
            }
            if (rootView == null) {
                return;
            }
            // The label view is looked up once and cached for later ticks.
            if (jumpText == null) {
                jumpText = (TextView) rootView.findViewById(R.id.tv_init_jump);
            }
            // Integer division truncates the remaining time, e.g. 5990 ms left shows "跳过 5s".
            jumpText.setText("跳过 " + millisUntilFinished / 1000L + "s");
        }

        @Override
        public void onFinish() {
        }
    };


    // 点击跳转处理完成后的回调
    public interface ClickAction {
        /**
         * Run after the landing page has opened and the click has been tracked, and only when the
         * host passes a non-null action.
         */
        void onClickHandled();
    }

    // 闪屏结束时交给宿主的回调
    public interface FinishCallback {
        /**
         * Handed to the host through finish(); onSplashClick's implementation delays opening the
         * landing page until the host calls it.
         */
        void onResult(ClickAction action);
    }

    private void finish(final FinishCallback callback, boolean showHot) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(showHot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 979, new Class[]{FinishCallback.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // showHot is true only on the load-failure path; after release() host is null, so the
        // result is dropped, but the flag is still cleared.
        if (callbackPending) {
            if (host != null) {
                host.onResult(callback, showHot);
            }
            callbackPending = false;
        }
    }

    @Override
    public void onAdReady(final AdxAdExchange.ListItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 975, new Class[]{AdxAdExchange.ListItem.class}, void.class).isSupported) {
            return;
        }
        logger.e("SplashProcessor", "onDownloadStart，url = " + item.img + ",time = " + getElapsedTime());
        // Both are nulled by release(), so an ad that arrives after release is ignored.
        if (rootView == null || adTimeTracker == null) {
            return;
        }

        // 初始化视图
        imageLoaded = false;
        // 1 marks that an ad was shown; onLoadFailed sets 0.
        LaunchStats.splashStatus = 1;
        View jumpLayout = rootView.findViewById(R.id.tv_init_jump);
        clickLayout = rootView.findViewById(R.id.fl_click_layout);
        splashImage = rootView.findViewById(R.id.tv_init_splash);
        hotClickLayout = rootView.findViewById(R.id.fr_bottom_hot_click);
        thirdPartyLayout = rootView.findViewById(R.id.fr_bottom_go_thrid_part);
        View rootLogoView = rootView.findViewById(R.id.fr_bottom_logo_root);
        rootLogoView.setVisibility(View.VISIBLE);
        jumpLayout.setVisibility(View.VISIBLE);
        clickLayout.setVisibility(View.VISIBLE);

        // The 6 s countdown only updates the skip label (onFinish is empty); the splash is
        // actually ended by hideImageRunnable, posted 5 s after this point.
        skipTimer.start();

        // 设置跳过按钮回调
        jumpLayout.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 984, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            // Both pending runnables are removed so neither the timeout stat nor the auto-skip
            // stat is reported after a manual skip.
            logger.e("SplashProcessor", "jumpBtn click，移除cancelRun, time = " + getElapsedTime());
            EventReporter.report(SplashStatKeys.skipClickStat);
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
                handler.removeCallbacks(hideImageRunnable);
            }
            finish(null, false);
        });

        // 设置跳转第三方区域点击回调
        thirdPartyLayout.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{item, v}, this, changeQuickRedirect, false, 983, new Class[]{AdxAdExchange.ListItem.class, View.class}, void.class).isSupported) {
                return;
            }
            // A click in the third-party area runs onSplashClick with this ad item.
            onSplashClick(item);
        });

        // 到展示时长后隐藏
        handler.postDelayed(hideImageRunnable, 5000L);

        EventReporter.report(SplashStatKeys.skipShowStat);
        showTime = SystemClock.elapsedRealtime();
        // Delivery time is requestTime − startTime and real delivery is showTime − requestTime;
        // e.g. start 1000, request 1300, shown 1800 gives 300 and 500.
        AdTracker.trackExposure(item.rdposturl,
                "__DELIVER_TIME__", String.valueOf(adTimeTracker.getRequestTime() - startTime),
                "__REALDELIVER_TIME__", String.valueOf(showTime - adTimeTracker.getRequestTime()));
    }

    private void onSplashClick(final AdxAdExchange.ListItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 978, new Class[]{AdxAdExchange.ListItem.class}, void.class).isSupported) {
            return;
        }
        // Clicks are ignored entirely while SplashUtils.isBusy() returns true.
        if (SplashUtils.isBusy()) {
            return;
        }

        if (!imageLoaded) {
            logger.e("SplashProcessor","splash click, 图片未加载完成, 只进行点击上报");
            AdTracker.trackClick(item.thirdclickurl);

            return;
        }

        logger.e("SplashProcessor", "splash click，移除hideRun，time = " + getElapsedTime());

        // With no landing URL nothing happens, and the auto-hide runnable stays armed.
        if (TextUtils.isEmpty(item.adurl)) {
            return;
        }
        // Removed so that auto-hide cannot finish the splash first and win the one-shot host
        // callback.
        handler.removeCallbacks(hideImageRunnable);

        EventReporter.report(SplashStatKeys.splashClickStat);
        // 0 ms when logged in, otherwise 1500 ms before the landing page opens.
        final int delay = LoginUtils.getInstance().isLogin() ? 0 : 1500;

        // If the host has already had its result, finish() ignores this, and the landing page
        // never opens.
        finish(new FinishCallback() {
            @Override
            public void onResult(final ClickAction action) {
                if (PatchProxy.proxy(new Object[]{item, new Integer(delay), action}, SplashProcessor.this, changeQuickRedirect, false, 981, new Class[]{AdxAdExchange.ListItem.class, int.class, ClickAction.class}, void.class).isSupported) {
                    return;
                }
                // Posted on the shared handler, so release()'s removeCallbacksAndMessages drops it
                // if it has not yet run.
                handler.postDelayed(() -> {
                    if (PatchProxy.proxy(new Object[]{item, action}, SplashProcessor.this, changeQuickRedirect, false, 982, new Class[]{AdxAdExchange.ListItem.class, ClickAction.class}, void.class).isSupported) {
                        return;
                    }
                    adClicked = true;
                    LivePreferenceUtils.putString(LiveCommonPreference.KEY_IMP_JUMP_OTHER_APP_SWITCH, item.handlescheme);
                    try {
                        final INewUserLoginService newUserLoginService = ServiceProvider.get(INewUserLoginService.class);
                        if (newUserLoginService != null) {
                            newUserLoginService.updateNewUserLogin(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AdLandingOpener.open(activity, item.adurl);
                    AdTracker.trackClick(item.thirdclickurl);
                    if (action != null) {
                        action.onClickHandled();
                    }
                }, delay);
            }
        }, false);
    }

    /**
     * The timeout releases the downloader, ends the splash, and then release() clears the handler,
     * which also cancels any pending auto-hide.
     */
    private Runnable timeoutRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], void.class).isSupported) {
                return;
            }
            logger.e("SplashProcessor", "cancelNetRun，time = " + getElapsedTime());
            if (adTimeTracker != null) {
                adTimeTracker.release();
            }
            finish(null, false);

            EventReporter.report(SplashStatKeys.requestTimeoutStat);
            release();
        }
    };

    /**
     * Auto-close 5 s after onAdReady; unlike the timeout it reports the auto-skip stat and does
     * not call release().
     */
    private Runnable hideImageRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], void.class).isSupported) {
                return;
            }
            logger.e("SplashProcessor", "hideImageRun，自动隐藏， time = " + getElapsedTime());
            finish(null, false);

            EventReporter.report(SplashStatKeys.skipAutoStat);
        }
    };

    @Override
    public void onLoadFailed(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 976, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        logger.e("SplashProcessor", "onDownloadError: " + errorMsg + "，time = " + getElapsedTime());
        // timeoutRunnable is not removed here, so unless release() runs first it still fires
        // later: finish is then ignored, but the timeout stat is reported and release() runs.
        LaunchStats.splashStatus = 0;
        //加载出错也回调

        finish(null, true);
    }

    @Override
    public void onImageLoaded(Bitmap img, AdxAdExchange.ListItem item) {
        if (PatchProxy.proxy(new Object[]{img, item}, this, changeQuickRedirect, false, 977, new Class[]{Bitmap.class, AdxAdExchange.ListItem.class}, void.class).isSupported) {
            return;
        }
        logger.e("SplashProcessor", "onDownloadSuccess, 移除cancelRun, url = " + (item == null ? "" : item.img) + ",time = " + getElapsedTime());
        // splashImage is assigned only in onAdReady, so an image that arrives without it returns
        // early and leaves the timeout armed.
        if (splashImage == null || item == null || adTimeTracker == null) {
            return;
        }

        // Enables the full click path in onSplashClick; cancelling the timeout keeps the shown ad
        // from being cut off.
        imageLoaded = true;
        handler.removeCallbacks(timeoutRunnable);

        splashImage.setImageBitmap(img);

        EventReporter.report(SplashStatKeys.splashRealShowStat);

        // Adds the creative display time, now − showTime; e.g. shown at 1800 and loaded at 2100
        // gives 300.
        AdTracker.trackExposure(item.creativedisplayurl,
                "__DELIVER_TIME__", String.valueOf(adTimeTracker.getRequestTime() - startTime),
                "__REALDELIVER_TIME__", String.valueOf(showTime - adTimeTracker.getRequestTime()),
                "__CTDP_TIME__", String.valueOf(SystemClock.elapsedRealtime() - showTime));
    }

    /**
     * Every field is null-checked before use, so a second call does nothing more than cancel the
     * timer again; afterwards onAdReady returns early because rootView is null.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 974, new Class[0], void.class).isSupported) {
            return;
        }
        if (adTimeTracker != null) {
            adTimeTracker.release();
            adTimeTracker = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        skipTimer.cancel();
        activity = null;
        host = null;
        rootView = null;
        try {
            // Only the reference is dropped; no cleanup method is called on the helper.
            if (splashView != null) {
                splashView = null;
            }
        } catch (Exception e) {
            logger.e("SplashProcessor", "release exception ");
        }
    }

}
