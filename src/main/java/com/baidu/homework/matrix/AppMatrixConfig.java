package com.baidu.homework.matrix;

import com.zhilinzhixue.R;

/**
 * The rows of the settings screen, in display order. Each entry is the string resource id of the
 * row title, which also tells the screen what the row does.
 */
public final class AppMatrixConfig {

    private AppMatrixConfig() {
    }

    /** The app's id on the IMP (campaign page) platform, sent in the IMP common data. */
    public static final String APP_ID_FOR_IMP = "zhilinzhixue";

    /** Rows for a logged-in user: the account rows first, then the app rows. */
    public static final int[] DATA_LIST_LOGIN = new int[]{
            R.string.account_safe_modify_phone,
            R.string.user_account_modify_password,
            R.string.user_account_pay_method,
            R.string.user_eye_protection,
            R.string.user_msg_push,
            R.string.user_course_recommend,
            R.string.user_privacy_setting,
            R.string.user_check_version,
            R.string.user_evaluation,
            R.string.user_protocol,
            R.string.user_info_gather,
            R.string.user_info_third_share,
            R.string.user_logcat_cache,
            R.string.user_repair_tools,
            R.string.user_cancel_user,
    };

    /** Rows without a login: no account rows. */
    public static final int[] DATA_LIST_LOGOUT = new int[]{
            R.string.user_eye_protection,
            R.string.user_msg_push,
            R.string.user_course_recommend,
            R.string.user_privacy_setting,
            R.string.user_check_version,
            R.string.user_protocol,
            R.string.user_info_gather,
            R.string.user_info_third_share,
            R.string.user_logcat_cache,
            R.string.user_repair_tools,
    };
}
