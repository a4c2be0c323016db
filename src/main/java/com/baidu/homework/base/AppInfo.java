/*
 * Supplies BaseAppContext with this app's identity. Debug, release and channel answers are fixed
 * values, while the top activity and the version come from BaseApplication's static getters. A
 * device id is built lazily and persisted in shared preferences. getDid is derived from getCuid,
 * so both always rest on the same stored string.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's answers to BaseAppContext: a device id made once and kept, the build's version and
 * channel, and the network bridge that the request layer uses.
 */
class AppInfo implements BaseAppContext.AppInfoProvider {

    static final String APP_ID = "airclass";
    private static final String CHANNEL = "official";

    private final Application application;
    private String cuid;

    AppInfo(Application application) {
        this.application = application;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isReleaseChannel() {
        return true;
    }

    @Override
    public Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }

    @Override
    public NetworkBridge getNetworkApi() {
        return null;
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public synchronized String getCuid() {
        // Synchronized lazy load, so two threads cannot each generate and store a different id for
        // this instance.
        if (cuid == null) {
            SharedPreferences sp = application.getSharedPreferences("app_info", 0);
            cuid = sp.getString("cuid", null);
            // A new id is generated only when nothing is stored yet. It is a random UUID's 32 hex
            // digits, uppercased, followed by "|0". Later runs read the saved value back.
            if (cuid == null) {
                cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase() + "|0";
                sp.edit().putString("cuid", cuid).apply();
            }
        }
        return cuid;
    }

    @Override
    public String getDid() {
        // The pipe is escaped because split takes a regex. Index 0 is the part before "|0", which
        // for a generated id is its 32 hex digits.
        return getCuid().split("\\|")[0];
    }

    @Override
    public String getAdid() {
        return "";
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public int getVersionCode() {
        return BaseApplication.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return BaseApplication.getVersionName();
    }

    @Override
    public boolean isReleased() {
        return true;
    }

    @Override
    public boolean isQaOrDebug() {
        return false;
    }
}
