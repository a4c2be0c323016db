/*
 * Holds an install package's file name and how many times its install was launched, stored in a
 * private SharedPreferences file. store writes or clears the record and getStoreInfo reads it
 * back. Both do nothing, or return null, when no application context is available.
 */
package com.baidu.homework.activity.live.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.BaseAppContext;

/**
 * 升级包的安装记录：哪个安装包、已经拉起安装几次。存在本地，用来在反复安装失败时改走手动升级。
 */
public class ApkInstallInfo {
    /**
     * clear() on store(null) wipes this whole file, so it should hold only these two keys.
     */
    private static final String PREF = "live_apk_install_info";
    private static final String KEY_NAME = "apk_file_name";
    private static final String KEY_COUNT = "install_count";

    public String apkFileName;
    public int installCount;

    public ApkInstallInfo(String apkFileName, int installCount) {
        this.apkFileName = apkFileName;
        this.installCount = installCount;
    }

    /** 存下记录；null 时清掉。 */
    public static void store(ApkInstallInfo info) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        // Clearing removes both keys, so getStoreInfo returns null afterwards.
        if (info == null) {
            sp.edit().clear().apply();
        } else {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate getStoreInfo already sees the new values. A null file
            // name removes the name key, which then reads as no record.
            sp.edit().putString(KEY_NAME, info.apkFileName).putInt(KEY_COUNT, info.installCount).apply();
        }
    }

    /** 上次存下的记录；没有时为 null。 */
    public static ApkInstallInfo getStoreInfo() {
        SharedPreferences sp = prefs();
        // The name key alone marks that a record exists; a missing count reads as 0.
        if (sp == null || !sp.contains(KEY_NAME)) {
            return null;
        }
        return new ApkInstallInfo(sp.getString(KEY_NAME, ""), sp.getInt(KEY_COUNT, 0));
    }

    private static SharedPreferences prefs() {
        // No application context yet means no preferences, which callers get as a no-op or a
        // missing record.
        Context context = BaseAppContext.getApplication();
        return context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    @Override
    public String toString() {
        return "ApkInstallInfo{apkFileName='" + apkFileName + "', installCount=" + installCount + "}";
    }
}
