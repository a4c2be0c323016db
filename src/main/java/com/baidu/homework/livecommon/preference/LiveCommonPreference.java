package com.baidu.homework.livecommon.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Preference keys shared by the live screens. Each constant's argument is its default value, and
 * its type is the type the entry is read as.
 */
public enum LiveCommonPreference implements LivePreferenceUtils.DefaultValueInterface {
    // login and user
    KEY_LIVE_USER_LOGIN_STATE(0),
    /** uid of the last user who logged in, kept by LiveHelper.saveUserId. */
    KEY_LIVE_USER_ID(""),
    KEY_LIVE_USER_REGISTER_STATE(false),
    KEY_LIVE_IS_FIRST_ENTER(true),
    KEY_LIVE_GRADE_NAME(""),
    KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE(true),
    KEY_LIVE_SHOW_MAIN_PAGE_SELECT_GRADE(true),
    KEY_LIVE_LAST_TIME_SHOW_SELECT_GRADE_DIALOG(0L),
    KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG_NUM(""),
    KEY_PRIVACY_TIP(false),
    KEY_MSA_OAID_VALUE(""),
    KEY_INSPECTION(""),
    // gray level (server switches) and home page
    KEY_GRAYPLEVEL(null),
    KEY_GRAYPLEVEL_USERCENTER_URL(""),
    KEY_HOME_TAB_SHOW_TEST(""),
    KEY_HOME_SHOW_BY_FULL_WEB_VIEW(false),
    KEY_PAGE_URL_FULL_WEB_VIEW(""),
    KEY_FIND_BUBBLE(null),
    KEY_GET_SKU_CATE(null),
    KEY_SHIP_HOST_IDENTIFIER(""),
    // guides and dialogs shown once
    KEY_LIVE_SHOW_SCORE_GUIDE(false),
    KEY_LIVE_SHOW_NEW_SIGN_GUIDE(false),
    KEY_LIVE_SHOW_HELP_GUIDE(false),
    KEY_LIVE_SHOW_CLASS_INTRO_GUIDE(false),
    KEY_LIVE_SHOW_CHAT_GUIDE(false),
    KEY_LIVE_CHANGE_CLARITY_TIPS(false),
    VIDEO_PLAY_GUIDE(false),
    SCORESHOP_CLICKED(false),
    KEY_LIVE_EVLUEATE_DIALOG(0),
    KEY_LIVE_REALNAME_DIALOG(0),
    KEY_LIVE_PERMISSION_SHOW(new HashSet<String>()),
    KEY_LIVE_COURSE_MARK(new HashSet<String>()),
    KEY_HASSHOW_SHITING_COUNTDOWN_POP(null),
    KEY_JUMP_POPUP_IS_SHOW(new HashMap<String, String>()),
    KEY_IMP_JUMP_OTHER_APP_SWITCH(""),
    // app update and settings
    KEY_LIVE_UPDATE_ID(""),
    KEY_LIVE_UPGRADE_TIPS_RECORD(new HashMap<String, Double>()),
    KEY_LIVE_FEEDBACK_URL(""),
    KEY_LIVE_USE_X5_CORE_WEB(false),
    KEY_LIVE_GTC_FORCE_ONE(false);

    private final Object defaultValue;

    /** Shared by every constant: the enum's simple name, worked out on first use. */
    static String namespace;

    LiveCommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }
}
