/*
 * Pairs each room feature switch with the string key it carries, which callers read through
 * getKey. Constant names and keys often differ, for example REAL_NAME carries popupStatus and
 * STAGE carries autoLeaveYteacherSwitch, so code must use getKey rather than name() to get the key
 * text. The keys are kept exactly as written, including mixed casing such as Groupv2pk and
 * IMCLiveRoom.
 */
package com.baidu.homework.belvozo.baseroom.util;

import com.meituan.robust.ChangeQuickRedirect;

public enum RoomSwitchKey {
    WATER_MASK("watermarkStatus"),
    COUNTDOWNSWITCH("countDownSwitch"),
    CASTSCREENSWITCH("castScreenSwitch"),
    CHATSWITCH("chatSwitch"),
    INTELLIGENCE("intelligentAttentionSwitch"),
    HARD_DECODE("hardDecodeSwitch"),
    CDN_DOT("cdnDotSwitch"),
    MAP("mapSwitch"),
    CONVENTION("conventionSwitch"),
    REAL_NAME("popupStatus"),
    MIC("micSwitch"),
    LIVE_CACHE("liveCacheSwitch"),
    SIGN("signSwitch"),
    SPEAK_COLLECTION_SWITCH("newSpeech"),
    STATUS_CHECK("statusCheckSwitch"),
    STAGE("autoLeaveYteacherSwitch"),
    MULTI_STREAM_SWITCH("multiStreamSwitch"),
    HALF_STREAM_RTC_SWITCH("banshenRTC"),
    SCORE_PERMISSION("scorePermission"),
    RECOMMENDSWITCH("showRecommendSwitch"),
    FOCUSSWITCH("showAttentionSwitch"),
    COURSEINTROSWITCH("courseintroSwitch"),
    MARKETINGPOPUPSWITCH("marketingPopup"),
    COURSECONSULTSWI("courseConsult"),
    IMC_ROOM("IMCLiveRoom"),
    IMPADSWITCH("impSwitch"),
    MARKETCOUNTDOWNTOAST("marketCountDownToast"),

    GROUP_V2_PK("Groupv2pk"),

    HOMEWORK_SWITCH("homeworkSwitch"),
    PHOTOSIGNINCONFIG_SWITCH("PhotoSigninConfig"),//拍照签到设置
    HAND_RAISE("raiseHandStatus"),//举手
    IS_BANXUE("isJzBanxue"),
    SHOW_COURSE_EVALUATE("classFeedback"),
    ALLOW_READ_PUSH_STREAM("allowPushStream"),
    //弹幕聊天
    SHOW_EMOJI_HOT_CHAT("emotWords"),
    //普通课回放 的总评和评语
    LU_BO_SUMMARY("luboSummary"),
    //大班课录播 屏蔽心跳
    STOP_HEART_BEAT("stopClassHeartbeat"),
    // 会议模式
    MEETING_MODE("meetingMode"),
    //大班默认声音
    DEFAULT_AUDIO("defaultAudio"),
    //会议模式显示个人头衔
    SHOW_PERSONAL_TITLE("showPersonalTitle"),

    //倍速模式是否强制开启摄像头
    SPEED_MODE_FORCE_OPEN_CAMERA("speedModeForceOpenCamera"),
    //课堂回放是否重置回放进度条
    RESET_PLAYBACK_PROGRESS("resetPlaybackProcess");

    public static ChangeQuickRedirect changeQuickRedirect;

    RoomSwitchKey(String key) {
        this.key = key;
    }

    /**
     * Package-private and not final, so code in this package can reassign it; getKey returns
     * whatever value it holds at that moment.
     */
    String key;

    public String getKey(){
        return key;
    }

}
