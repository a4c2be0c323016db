/*
 * Holds the process-wide Application and an AppInfoProvider in static fields, which are set when a
 * BaseAppContext is constructed and read through static getters by the rest of the code.
 * Construction also hands the Application to the router, common-core, application-status and
 * privacy context setup, and it routes JTM string decryption through RequestUtil. The app-info
 * getters check for a missing provider and fall back to fixed defaults. getApplication, get,
 * getBaseUtil and getTopActivity can return null instead. Launch hooks are kept in a separate
 * single slot that setLaunchCallbacks replaces.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.common.net.core.http.IJtmDecryptor;
import com.baidu.homework.common.net.core.http.JtmConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.base.ApplicationStatus;
import com.dradenor.infra.commoncore.CommonCoreConfig;
import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo;
import com.dradenor.privacy.ContextHolder;
import com.dradenor.router.Config;

/**
 * 一些全局配置项。
 */

public class BaseAppContext {

    /**
     * Supplies identity and build info through IBaseAppInfo, plus debug and channel flags, the
     * current foreground Activity and the NetworkBridge that getBaseUtil hands out.
     */
    public interface AppInfoProvider extends IBaseAppInfo {
        public boolean isDebugMode();
        public boolean isReleaseChannel();
        /**
         * null means no activity is running!
         */
        @Nullable
        public Activity getTopActivity();
        public NetworkBridge getNetworkApi();
    }

    /**
     * Base provider that reports a non-debug release channel, so isTestEnv answers false unless a
     * subclass overrides isReleaseChannel; the remaining methods are left to subclasses.
     */
    public static abstract class DefaultAppInfo implements AppInfoProvider {
        @Override
        public boolean isDebugMode() {
            return false;
        }

        @Override
        public boolean isReleaseChannel() {
            return true;
        }
    }

    /**
     * application and appInfo are written only by the constructor, so building a second
     * BaseAppContext replaces the first one's values for every getter.
     */
    static Application application;
    /**
     * Single callback slot; setLaunchCallbacks overwrites it, and the launch checks do nothing
     * while it is null.
     */
    static LaunchCallbacks launchCallbacks;
    @Nullable
    static AppInfoProvider appInfo;

    /**
     * The statics are assigned before the setup calls, so any getter reached during that setup
     * already sees this application and provider.
     */
    public BaseAppContext(@NonNull Application app, @NonNull AppInfoProvider appInfo) {
        application = app;
        BaseAppContext.appInfo = appInfo;
        Config.setApplication(app);
        CommonCoreConfig.init(app, appInfo);
        // Skips ApplicationStatus setup when something else has already initialized it, so
        // construction does not initialize it a second time.
        if (!ApplicationStatus.isInitialized()) {
            ApplicationStatus.initialize(app);
        }
        // JTM hands each string it needs decrypted to RequestUtil.decryptString.
        JtmConfig.init(new IJtmDecryptor() {
            @Override
            public String decryptString(String text) {
                return RequestUtil.decryptString(text);
            }
        });
        ContextHolder.installAppContext(app);
    }

    /**
     * Empty hook; subclasses can override it to add their own initialization work.
     */
    public void onInit() {

    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Same result as getApplication.
     */
    public static Application get() {
        return application;
    }

    /**
     * The app's label from its manifest; empty before setup.
     */
    public static String getAppName() {
        return application == null ? "" : application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    /**
     * Uses the fixed default when there is no provider or the provider returns null or an empty
     * string; getChannel, getDid and getAdid follow the same rule with their own defaults.
     */
    public static String getCuid() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            String cuid = appBaseInfo.getCuid();
            if(!TextUtils.isEmpty(cuid)) {
                return cuid;
            }
        }
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa|0";
    }

    /**
     * Unlike getCuid, this returns whatever the provider gives, even null or empty, and uses the
     * default only when there is no provider; the version and build-flag getters below work the
     * same way.
     */
    public static String getAppId() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            return appBaseInfo.getAppId();
        }
        return "unknown";
    }

    public static String getChannel() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            String channel = appBaseInfo.getChannel();
            if(!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }
        return "unknown";
    }

    public static String getDid() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            String did = appBaseInfo.getDid();
            if(!TextUtils.isEmpty(did)) {
                return did;
            }
        }
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    public static String getAdid() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            String adid = appBaseInfo.getAdid();
            if(!TextUtils.isEmpty(adid)) {
                return adid;
            }
        }
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    public static int getVersionCode() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            return appBaseInfo.getVersionCode();
        }
        return 0;
    }

    public static String getVersionName() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            return appBaseInfo.getVersionName();
        }
        return "0.0.0";
    }

    /**
     * Defaults to true with no provider, so an app that has not been set up is treated as a
     * release build.
     */
    public static boolean isReleaseBuild() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            return appBaseInfo.isReleased();
        }
        return true;
    }

    public static boolean isQaOrDebug() {
        IBaseAppInfo appBaseInfo = appInfo;
        if (appBaseInfo != null) {
            return appBaseInfo.isQaOrDebug();
        }
        return false;
    }

    /**
     * Test environment means the provider is not on a release channel; returns false with no
     * provider.
     */
    public static boolean isTestEnv() {
        AppInfoProvider appInfoProvider = appInfo;
        if (appInfoProvider != null) {
            return !appInfoProvider.isReleaseChannel();
        }
        return false;
    }

    /**
     * The provider serves only as a presence check here: acceptance comes from PrivacyChecker's
     * stored flags, and false is returned before construction.
     */
    public static boolean isPrivacyAccepted() {
        AppInfoProvider appInfoProvider = appInfo;
        if (appInfoProvider != null) {
            return !PrivacyChecker.needShowPrivacyTip();
        }
        return false;
    }

    public static void setLaunchCallbacks(final LaunchCallbacks callbacks) {
        launchCallbacks = callbacks;
    }

    /**
     * No-op when no LaunchCallbacks has been set; onPostLaunchCheck follows the same rule.
     */
    public static void onPreLaunchCheck(Activity activity, InputBase inputBase) {
        if (launchCallbacks != null) {
            launchCallbacks.onPreLaunch(activity, inputBase);
        }
    }

    public static void onPostLaunchCheck(Activity activity, InputBase inputBase) {
        if (launchCallbacks != null) {
            launchCallbacks.onPostLaunch(activity, inputBase);
        }
    }

    /**
     * Returns null before construction; otherwise returns whatever the provider's getNetworkApi
     * gives.
     */
    public static NetworkBridge getBaseUtil() {
        return appInfo != null ? appInfo.getNetworkApi() : null;
    }

    @Nullable
    public static Activity getTopActivity() {
        return appInfo != null ? appInfo.getTopActivity() : null;
    }

}
