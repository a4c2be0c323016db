/*
 * Decides from stored preferences whether the privacy consent prompt or a privacy-update prompt
 * must be shown, shows the consent dialog, and records the privacy version that was accepted.
 * Consent is read first from Prefs, then from PreferenceUtils (copied into Prefs when found), then
 * from the live preferences. Update detection and saveCurrentPrivacyVersion both parse the latest
 * privacy notice, stored as JSON under KEY_LATEST_PRIVACY_RESPONSE. The update check compares that
 * notice's privacyLatestVc against KEY_CURRENT_PRIVACY_VERSION, and saveCurrentPrivacyVersion
 * writes privacyLatestVc into that key.
 */
package com.baidu.homework.base;

import android.app.Activity;

import app.context.BelvoZoManager;
import app.belvenia.MinorStepDialog;

import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.net.model.v1.PrivacyNotice;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.privacypermissions.PrivacyPermissionTip;
import com.syronix.plugin.autoprintlog.AutoPrintLog;
import com.dradenor.permission.ICallBack;

import prefs.Prefs;
import logging.Logger;

public class PrivacyChecker {
    private static Logger logger = new Logger("InitPermissionCheckUtils", true);

    /**
     * Resolved from ZybApplication once, when this class loads.
     */
    public static String[] requiredPermissions = ZybApplication.getRequiredPermissions();

    /**
     * 未同意过隐私协议时，需要先展示隐私授权弹层
     *
     * 先从Prefs读取，读不到时到PreferenceUtils里读一下，如果读到的话则更新到Prefs
     */
    public static boolean needShowPrivacyTip() {
        boolean isPrivacyTipAccepted = true;

        boolean res = Prefs.getBoolean(CommonPreference.KEY_PRIVACY_TIP.toString());
        if (res) {
            isPrivacyTipAccepted = true;
        } else {
            // The older store is consulted only when Prefs has no acceptance; a hit is written
            // back to Prefs so later calls stop at the first read.
            res = PreferenceUtils.getBoolean(CommonPreference.KEY_PRIVACY_TIP);
            if(res) {
                Prefs.putBoolean(CommonPreference.KEY_PRIVACY_TIP.toString(), true);
            }
            isPrivacyTipAccepted = res;
        }
        // && binds tighter than ||. Live preferences are read only when no acceptance was found
        // and BelvoZoManager has an application.
        isPrivacyTipAccepted = isPrivacyTipAccepted || BelvoZoManager.getApplication() != null && LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_PRIVACY_TIP);

        // 未同意过隐私协议，显示隐私弹窗
        return !isPrivacyTipAccepted;
    }

    /**
     * 检查隐私协议更新
     */
    public static boolean needShowPrivacyUpdate() {
        // 是否需要展示隐私更新弹框
        boolean needShowPrivacyUpdate = false;

        // 当前隐私版本
        long currentPrivacyVc = Prefs.getLong(CommonPreference.KEY_CURRENT_PRIVACY_VERSION.name());
        // A missing or malformed stored notice is logged and treated as no notice, which means no
        // update prompt.
        PrivacyNotice privacyNotice = null;
        try {
            privacyNotice = JsonUtil.getGson().fromJson(Prefs.getString(CommonPreference.KEY_LATEST_PRIVACY_RESPONSE.name()), PrivacyNotice.class);
        } catch (Exception e) {
            logger.e("needShowUserPrivacyUpdate", e.toString());
        }
        if (privacyNotice != null) {
            // Example: a stored version of 3 and a notice version of 5 give true; an equal or
            // older notice version gives false.
            if (currentPrivacyVc < privacyNotice.privacyLatestVc) {
                needShowPrivacyUpdate = true;
            }
        }

        return needShowPrivacyUpdate;
    }

    @AutoPrintLog
    public static void showPrivacyDialog(final Activity activity, final ICallBack confirmCallback, final ICallBack cancelCallback) {
        // onAgreed, onConfirm and onStateChanged(true) each run confirmCallback, while onCancel
        // kills the app's own process.
        PrivacyPermissionTip.showTip(activity, null , new PrivacyPermissionTip.PrivacyTipListener() {
            @Override
            public void onAgreed() {
                confirmCallback.call();
            }

            @Override
            public void onNeedMinorCheck() {
                // A minor check first shows MinorStepDialog; its right button leads to onAgreed
                // and so to confirmCallback.
                MinorStepDialog.showMinorStepDialog(activity, new MinorStepDialog.EmptyDialogClickListener() {
                    @Override
                    public void rightClick() {
                        onAgreed();
                    }
                });
            }

            @Override
            public void onStateChanged(boolean state) {
                super.onStateChanged(state);
                if(state){
                    confirmCallback.call();
                }
            }

            @Override
            public void onCancel() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onConfirm() {
                confirmCallback.call();
            }
        }, false);
    }

    /**
     * 保存在首次弹出过去隐私同意框时的隐私版本，在隐私版本的以后，还要再显示隐私同意弹框
     */
    public static void saveCurrentPrivacyVersion() {
        PrivacyNotice privacyNotice = null;
        try {
            privacyNotice = JsonUtil.getGson().fromJson(Prefs.getString(CommonPreference.KEY_LATEST_PRIVACY_RESPONSE.name()), PrivacyNotice.class);
        } catch (Exception e) {
            logger.e("needShowUserPrivacyUpdate", e.toString());
        }
        if (privacyNotice != null) {
            // Storing the latest version makes needShowPrivacyUpdate false until a notice with a
            // higher version is stored; nothing is written if the notice cannot be read.
            Prefs.putInt(CommonPreference.KEY_CURRENT_PRIVACY_VERSION.name(), privacyNotice.privacyLatestVc);
        }
    }

}
