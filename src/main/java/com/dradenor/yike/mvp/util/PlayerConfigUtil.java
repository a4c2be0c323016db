package com.dradenor.yike.mvp.util;

import android.text.TextUtils;

import com.baidu.homework.belvozo.config.AppSwitchConfig;

import org.json.JSONObject;

/**
 * The player and web-view switches that the server sends in the app switch {@code playerConfig}
 * (a JSON object: {@code closeWebViewFile}, {@code closeAllPeople} as 1/0, {@code stopTxPeople}
 * as a comma list of app ids). Read once by {@link #setValue()}; until then
 * {@link #isUpdatePlayerConfig} is null.
 */
public class PlayerConfigUtil {
    public static final String KEY = "playerConfig";

    public static Boolean isUpdatePlayerConfig;
    public static boolean canCloseAllPeople;
    private static boolean closeWebViewFile;
    private static String stopTxPeople = "";

    public static synchronized void setValue() {
        JSONObject config = null;
        try {
            String value = AppSwitchConfig.getValue(KEY);
            config = TextUtils.isEmpty(value) ? null : new JSONObject(value);
        } catch (Exception e) {
            config = null;
        }
        closeWebViewFile = config != null && config.optInt("closeWebViewFile") == 1;
        canCloseAllPeople = config != null && config.optInt("closeAllPeople") == 1;
        stopTxPeople = config == null ? "" : config.optString("stopTxPeople");
        isUpdatePlayerConfig = config != null;
    }

    /** Whether web views may not read local files (offline pages then go through the app's scheme). */
    public static boolean getIsCloseWebViewFile() {
        if (isUpdatePlayerConfig == null) {
            setValue();
        }
        return closeWebViewFile;
    }

    public static boolean hasStopTxPeople(String appId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(stopTxPeople)) {
            return false;
        }
        for (String id : stopTxPeople.split(",")) {
            if (appId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
