package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dradenor.privacy.ContextHolder;
import com.zhilinzhixue.R;

/**
 * The product this build is made for: its name as shown in texts, its switches, and the keys it
 * is registered under with WeChat and the carrier login service (resources in util_values.xml).
 */
public class TeamConfig {

    private static String string(int id) {
        Context context = ContextHolder.getAppContext();
        return context == null ? "" : context.getString(id);
    }

    private static boolean bool(int id) {
        Context context = ContextHolder.getAppContext();
        return context != null && context.getResources().getBoolean(id);
    }

    /** The product's name, as its label says. */
    public static String getTeamName() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** The course brand shown on course texts: the product's name. */
    public static String getCourseName() {
        return getTeamName();
    }

    /** The product a phone number is registered with, as in "已使用…注册手机号登录". */
    public static String getRegisteredPhone() {
        return getTeamName();
    }

    /** Whether this build is the product's own (its team features are on). */
    public static boolean isEnabled() {
        return bool(R.bool.team_config_enabled);
    }

    /** Whether the team layout (tablet lessons) is used. */
    public static boolean isTeamMode() {
        return bool(R.bool.team_config_team_mode);
    }

    public static String getWxAppId() {
        return string(R.string.team_config_wx_app_id);
    }

    /** Key of the carrier one-click login service. */
    public static String getAppKey() {
        return string(R.string.team_config_quick_login_key);
    }
}
