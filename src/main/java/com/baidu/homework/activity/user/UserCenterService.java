package com.baidu.homework.activity.user;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Settings the user center reads: page URLs, feature switches, an app id, youth guard text, and a
 * statistics hook.
 */
public interface UserCenterService extends AbsServiceProvider {

    /** Told how a grade change sent to the server ended. */
    interface UserGradeUpdateCallBack {
        void onSuccess();

        void onError();
    }

    /** Sends the user's new grade to the server; the callback, when given, hears the outcome. */
    void gradeUpdate(Context context, int gradeId, UserGradeUpdateCallBack callBack);

    String getAppId();
    String getUserServiceUrl();
    String getUserInfoGatherUrl();
    String getThirdSharedUrl();
    String getQualificationUrl();
    boolean isShowEyeProtection();
    boolean isShowCheckNewVersionOn();
    boolean isShowPasswordEntrance();
    boolean isShowBindPhoneOn();
    boolean isShowMessagePushOn();
    boolean isShowPayOn();
    boolean isShowFixToolOn();
    boolean isAdaptPad();
    boolean isShowWriteReviewOn();
    String getUserPrivacyUrl();
    String getChildPrivacyUrl();
    String getTrainingProtocolUrl();
    String getPrivacyPolicySummaryUrl();
    String getBelveNiaText();
    /**
     * Extra fields go in ext after the fixed department, page and activity arguments.
     */
    void onNlogStatEvent(String nlog, String zybdept, String zybpage, String page, String activity, String... ext);
}
