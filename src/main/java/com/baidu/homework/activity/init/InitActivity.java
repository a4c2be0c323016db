/*
 * Runs first on launch. onCreate drops push-delivered intents and duplicate launcher intents, then
 * shows the privacy dialog, and both of its callbacks lead to showSplashOrSkip. That method runs
 * one-time setup, starts a gray-level request and a login refresh, then either starts a
 * SplashProcessor or schedules navigateAfterSplash after 330 ms. The splash reports back through
 * onResult, which stores its FinishCallback and schedules the same navigation. navigateAfterSplash
 * opens the index screen or a login flow and finishes the activity, waiting for the stored
 * callback when one exists. The static bootStartTime, set in init, decides whether this launch
 * still counts as booting.
 */
package com.baidu.homework.activity.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.index.LiveSwitchProcessor;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.base.PrivacyChecker;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.work.PriorityTask;
import com.baidu.homework.livecommon.work.TaskScheduler;
import com.baidu.homework.router.WebRouteActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import com.syronix.plugin.autoprintlog.AutoPrintLog;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.yike.mvp.util.emulator.EmulatorDetector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import push.PushIntentChecker;

import audio.SchemeParser;

import launch.LaunchStats;

import stat.StatLogger;

import service.ServiceLocator;

@Route(path = "/app/index/home")
public class InitActivity extends YKBaseActivity implements ResultCallback {

    /**
     * Patch hook read by PatchProxy at the top of each method. When the proxy result is
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //冷启动开始时间
    public static long bootStartTime = 0L;
    /**
     * Holds the result of the last isAppBooting call, which finish passes to LaunchStats. It stays
     * false if showSplashOrSkip never ran, as on the early exits in onCreate.
     */
    private boolean isBooting = false;

    /**
     * Set only in onResult. While it is null, navigateAfterSplash treats the launch as having had
     * no splash and takes the quick-login branch.
     */
    private SplashProcessor.FinishCallback splashCallback;

    private SplashProcessor splashView;
    /**
     * Elapsed-realtime moment the splash started, or 0 when it was skipped. onResult turns 0 into
     * a splash duration of zero.
     */
    private long splashStartTime = 0;

    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 911, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, InitActivity.class);
        // If an instance already sits in the task, the activities above it are cleared instead of
        // stacking a new launch screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @AutoPrintLog
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 912, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        LaunchStats.markAppStartTime();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Intents whose extras PushIntentChecker accepts close this screen at once, before any
            // setup runs.
            if (PushIntentChecker.isPushIntent(
                    BaseApplication.getApplication(),
                    bundle)) {
                finish();
                return;
            }
        }

        // A launcher MAIN intent arriving when this activity is not the task root means the app
        // already has a running task. Finishing here returns to that task instead of restarting
        // the launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Both dialog callbacks call showSplashOrSkip, so the flow goes on however the dialog
        // ends.
        PrivacyChecker.showPrivacyDialog(this,
                () -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 929, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    showSplashOrSkip();
                },
                () -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    showSplashOrSkip();
                }
        );
        // Stored update-store info is cleared on every create that passed the checks above.
        AppUpdateStoreInfo.getInstance().clear();
    }

    @AutoPrintLog
    private void showSplashOrSkip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // init must come first. It sets bootStartTime, which isAppBooting reads, and it sets the
        // layout that findViewById(R.id.init_root) needs.
        init();
        fetchGrayLevel();
        refreshLoginStatus();
        // The splash is shown only when all four checks pass. For example, a cold boot recorded
        // 2500 ms ago still counts as booting, while one recorded 4200 ms ago takes the skip
        // branch. Pads, deeplinks flagged through isTfDeeplink, and new users also skip.
        if (isAppBooting() && !DensityUtils.isPad(BaseAppContext.getApplication()) && !isTfDeeplink() && !isNewUser()) {
            splashStartTime = SystemClock.elapsedRealtime();
            splashView = new SplashProcessor(this, this, (ViewGroup) findViewById(R.id.init_root));
            splashView.start();
        } else {
            SplashProcessor.logger.e("InitActivity", "跳过闪屏逻辑");
            // On the skip path, navigation runs after 330 ms with splashCallback still null, so it
            // takes the quick-login branch.
            TaskScheduler.postDelayed(new PriorityTask() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    navigateAfterSplash();
                }
            }, 330);
        }
    }

    private boolean isNewUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 914, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The user counts as new when UserService reports that the teenager tips were not agreed
        // to, and new users never see the splash.
        Boolean isNew = Boolean.valueOf(!ServiceProvider.get(UserService.class).hasAgreeTeenagerTips());
        SplashProcessor.logger.e("isNewUser", "bool: " + isNew);
        return isNew.booleanValue();
    }

    private boolean isTfDeeplink() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 915, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String schemeUrl = WebRouteActivity.schemeUrl;
        try {
            String queryParameter = Uri.parse(schemeUrl).getQueryParameter("url");
            // If the decoded value does not appear verbatim, indexOf gives -1 and substring
            // throws. The catch then leaves the full url in use.
            if (!TextUtils.isEmpty(queryParameter)) {
                schemeUrl = schemeUrl.substring(schemeUrl.indexOf(queryParameter));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unparsable flag falls back to 0, which means false.
        return SchemeParser.getIntParam(schemeUrl, "isTfDeeplink", 0) == 1;
    }

    private boolean isAppBooting() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 916, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SplashProcessor.logger.e("InitActivity", "mBootStartTime:" + bootStartTime + " appBootTime:" + (SystemClock.elapsedRealtime() - bootStartTime));
        // A bootStartTime of 0 counts as booting. Otherwise the launch is booting only while less
        // than 4000 ms have passed since boot start.
        this.isBooting = bootStartTime == 0 ? true : SystemClock.elapsedRealtime() - bootStartTime < 4000;
        return this.isBooting;
    }

    @Override
    public boolean translucentStatusBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 925, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The splash is released once and the reference cleared, so a later destroy finds nothing
        // to release.
        if (splashView != null) {
            splashView.release();
            splashView = null;
        }
    }

    @Override
    public void onResult(SplashProcessor.FinishCallback finishCallback, boolean shouldAnimated) {
        if (PatchProxy.proxy(new Object[]{finishCallback, new Byte(shouldAnimated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 917, new Class[]{SplashProcessor.FinishCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SplashProcessor.logger.e("InitActivity", "onSplashHide，开始正常流程", Long.valueOf(splashStartTime));

        //记录完finish的回调，并在登录后回调
        splashCallback = finishCallback;
        //启动时间
        if (splashStartTime <= 0) {
            // The splash duration is the time from splash start until this callback fires.
            LaunchStats.launchTimeLengthForSplash = 0L;
        } else {
            LaunchStats.launchTimeLengthForSplash = SystemClock.elapsedRealtime() - splashStartTime;
        }
        // An animated hide waits 1000 ms before navigating. Otherwise navigation is posted with no
        // delay.
        int delay = 0;
        if (shouldAnimated) {
            delay = 1000;
        }
        TaskScheduler.postDelayed(new PriorityTask() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 932, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                navigateAfterSplash();
            }
        }, delay);
    }

    private void navigateAfterSplash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Quick login is used only when no splash reported back through onResult.
        boolean isQuickLogin = splashCallback == null;

        //如果从TF跳转的就直接滚
        if (isTfDeeplink() || LoginUtils.getInstance().isLogin()) {
            SplashProcessor.logger.e("InitActivity", "scheme isTfDeeplink==1 直接跳转首页 || 登录状态");
            launchIndexActivity();
        } else {
            //如果闪屏出现了的话，就不使用快速登录
            if (isQuickLogin) {
                LoginUtils.getInstance().login(this, false, true);
            } else {
                LoginUtils.getInstance().loginWithoutQuick(this, true);
            }
        }
        // With a splash callback, finishing waits until the splash runs the given action. Without
        // one, the activity fades out and finishes immediately.
        if (splashCallback != null) {
            splashCallback.onResult(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 927, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            });
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        // The emulator check runs on every navigation, after finish has been requested or handed
        // to the splash.
        EmulatorDetector.checkEmulatorDevice();
    }

    private void launchIndexActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Resets the live login-state preference to 0 before opening the index screen. Any
            // exception from either step is only printed, so navigateAfterSplash still goes on to
            // finish.
            LivePreferenceUtils.setInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, 0);
            startActivity(IndexActivity.createIntent(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshLoginStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pass login status is refreshed only for a user who is already logged in.
        if (LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().updatePassLoginStatus(null, false);
        }
    }

    @AutoPrintLog
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the application setup here when BaseApplication has not yet done it, so the steps
        // below can rely on it.
        if (!BaseApplication.HAS_INIT) {
            BaseApplication.getBaseApplication().onCreateInit();
        }
        StatLogger.log("LIVE_INIT_ACTIVITY", "", "", "", "");
        AppInitializer.init();
        // Makes the window fullscreen and drops the decor background before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setBackground(null);
        // A failed inflation is swallowed, so setup continues without the layout.
        try {
            setContentView(R.layout.activity_init);
        } catch (Exception e) {
        }
        disableHiddenApiWarning();
        ServiceLocator.getInstance().init(this);
        setSwapBackEnabled(false);
        StatisticsBase.onNlogStatEvent("LIVE_InitActivity");
        //在BaseApplication中会记录，如果没有记录，就把这个时候的时间记录下。
        bootStartTime = BaseApplication.mColdBootStartTime > 0 ? BaseApplication.mColdBootStartTime : SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 926, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 100 reruns the whole splash-or-skip flow, including init,
        // the gray-level request and the login refresh.
        if (requestCode == 100) {
            showSplashOrSkip();
        }
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Reports the booting flag on every finish path, after the activity is finished.
        LaunchStats.onSplashActivityFinish(isBooting);
    }

    private void fetchGrayLevel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request is posted with no error listener. On success it stores the whole response,
        // the user-center h5 url and the switch list for later reads.
        Net.post(BaseApplication.getApplication(), GrayLevel.Input.buildInput(), new Net.SuccessListener<GrayLevel>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(GrayLevel response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 933, new Class[]{GrayLevel.class}, Void.TYPE).isSupported) {
                    return;
                }
                LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GRAYPLEVEL, response);
                LivePreferenceUtils.setString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, response.userCenter.h5url);
                LiveSwitchProcessor.saveSwitches(response.switchList);
            }
        }, null);
    }

    /**
     * Android 9.0及以上通过反射关闭隐藏API警告
     */
    private void disableHiddenApiWarning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // API 28 (P) and above only. Setting mHiddenApiWarningShown marks the warning as already
        // shown, and reflection failures are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // A failure in this first block is only printed and does not stop the second
                // block.
                Class cls = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Fetches the current ActivityThread through its static currentActivityThread
                // method, then sets the flag on that instance.
                Class<?> aClass = Class.forName("android.app.ActivityThread");
                Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread", new Class[0]);
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception ignored) {

            }
        }
    }
}
