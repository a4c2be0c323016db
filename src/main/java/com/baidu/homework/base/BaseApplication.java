/*
 * Keeps the process-wide Application and a weak reference to the current activity, which lifecycle
 * callbacks keep updated. It registers the app's identity with BaseAppContext during onCreate.
 * Deferred start-up in onCreateInit is guarded to run at most once per process. Version getters
 * read the package info and fall back to defaults when it is unavailable.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.context.BelvoZoManager;

/**
 * The app's Application: keeps the process-wide context and the top activity, and runs the
 * deferred start-up work (onCreateInit) once the user has accepted the privacy terms.
 */
public class BaseApplication extends Application {

    /** True once onCreateInit has run in this process. */
    public static volatile boolean HAS_INIT = false;
    /** Elapsed-realtime of the cold start, taken in onCreate; 0 before. */
    public static long mColdBootStartTime = 0L;

    /**
     * Set in onCreate; the static getters return null before then.
     */
    private static BaseApplication sApplication;
    /**
     * Weak so a destroyed activity can still be collected. Starting with an empty reference lets
     * get() be called before any activity exists.
     */
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        // Recorded before any other start-up step, including super.onCreate.
        mColdBootStartTime = SystemClock.elapsedRealtime();
        super.onCreate();
        sApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the one held, so a newer activity
                // that was already created or resumed stays as top.
                if (sTopActivity.get() == activity) {
                    sTopActivity = new WeakReference<>(null);
                }
            }
        });
        // Built last, once sApplication and activity tracking are in place. createAppInfo lets a
        // subclass supply a different provider.
        new BaseAppContext(this, createAppInfo());
    }

    /**
     * The app's identity for the shared libraries; subclasses give their own.
     */
    protected BaseAppContext.AppInfoProvider createAppInfo() {
        return new AppInfo(this);
    }

    /**
     * Start-up work that may only run after the privacy terms were accepted. Runs once.
     */
    public synchronized void onCreateInit() {
        // The check and set happen under the lock, so a second call from any thread returns here
        // without initialising again.
        if (HAS_INIT) {
            return;
        }
        HAS_INIT = true;
        BelvoZoManager.getInstance().init(this, getPackageName(), getPackageName(),
                BaseAppContext.isReleaseBuild(), false, BaseAppContext.isQaOrDebug());
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static BaseApplication getBaseApplication() {
        return sApplication;
    }

    @Nullable
    public static Activity getTopActivity() {
        Activity activity = sTopActivity.get();
        // A finishing activity counts as none, so callers get null rather than a closing screen.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "0.0.0" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null before onCreate has set sApplication, or if this app's own package is not
     * found. Both version getters turn that into "0.0.0" or 0.
     */
    private static PackageInfo packageInfo() {
        if (sApplication == null) {
            return null;
        }
        try {
            return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
