/*
 * Fetches upgrade info over the network and stores the response in AppUpdateStoreInfo before
 * calling the optional callback. Separately, it checks whether the last install package on record
 * matches the running version. On a match it logs one statistics event and clears the record, so
 * the report is made once per record.
 */
package com.baidu.homework.activity.live.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * 课程页的升级信息：拉取各页面的升级信息存进 {@link AppUpdateStoreInfo}，并在装好新版本后上报升级结果。
 */
public final class AppRequestUpdateInfo {
    /**
     * Holds only static methods and is never instantiated.
     */
    private AppRequestUpdateInfo() {
    }

    /**
     * 拉取升级信息并存下。callback 在成功时收到 null，失败时收到错误；可为 null。
     *
     * @param scene 发起的页面（统计用）
     */
    public static void requestAppUpgradeInfo(String scene, Context context, String fr, String lastfrom,
                                             final Callback2<NetError> callback) {
        // The request input is built without arguments; the success and error listeners each end
        // by calling the callback, if there is one.
        Net.post(context, Indexappupdate.Input.buildInput(), new Net.SuccessListener<Indexappupdate>() {
            @Override
            public void onResponse(Indexappupdate response) {
                // Stored before the callback runs, so a callback that receives null can already
                // read the new info through getUpdateInfo.
                AppUpdateStoreInfo.getInstance().storeUpdateInfo(response);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    // On failure the stored info stays as it was and the callback gets the error.
                    callback.callback(error);
                }
            }
        });
    }

    /**
     * 上次拉起安装的升级包若就是正在运行的版本，说明升级装好了：上报一次并清掉安装记录。
     */
    public static void judgeLocalUpgradeDataIsNeedReport() {
        ApkInstallInfo info = ApkInstallInfo.getStoreInfo();
        // No record, or a record without a file name, means nothing to report.
        if (info == null || TextUtils.isEmpty(info.apkFileName)) {
            return;
        }
        String version = BaseApplication.getVersionName();
        // A substring test: a file name such as "app_V.apk" matches the version string "V". The
        // empty check matters because every string contains the empty string, so every record
        // would match.
        if (!TextUtils.isEmpty(version) && info.apkFileName.contains(version)) {
            StatisticsBase.onNlogStatEvent("LIVE_APP_UPGRADE_INSTALLED", "apk", info.apkFileName,
                    "installCount", String.valueOf(info.installCount));
            // Clearing the record keeps the event from being logged again at the next check.
            ApkInstallInfo.store(null);
        }
    }
}
