/*
 * Gives the user center fixed configuration: page links, a notice text, app identifiers and
 * feature switches, all hard-coded, so changing one means editing its return value. Only two
 * methods do real work. onNlogStatEvent passes stat events straight to StatLogger, and gradeUpdate
 * posts a grade change to the server and reports the result through an optional callback. init is
 * empty, so no call order is needed before the other methods. The class is registered under an
 * ARouter path for lookup.
 */
package com.syronix.airclass.serviceimpl.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserGradeUpdate;

import stat.StatLogger;

@Route(path = "/app/com/syronix/airclass/serviceimpl/user/usercenterserviceimpl")
public class UserCenterServiceImpl implements UserCenterService {

    @Override
    public void init(Context context) {

    }

    @Override
    public String getUserServiceUrl() {
        // Each link getter returns a constant URL in which the page id in the path appears again
        // as actId, along with groupId=0 and enforceWK=1. Nothing is built at runtime.
        return "https://pages.example/p/7401138032618553456?actId=7401138032618553456&groupId=0&enforceWK=1";
    }

    @Override
    public String getPrivacyPolicySummaryUrl() {
        return "https://pages.example/p/7275714444080861236?actId=7275714444080861236&groupId=0&enforceWK=1";
    }

    @Override
    public String getUserPrivacyUrl() {
        return "https://pages.example/p/7401138365847782464?actId=7401138365847782464&groupId=0&enforceWK=1";
    }

    @Override
    public String getChildPrivacyUrl() {
        return "https://pages.example/p/7401138617233252160?actId=7401138617233252160&groupId=0&enforceWK=1";
    }

    @Override
    public String getQualificationUrl() {
        return "https://pages.example/p/7401138912357064512?actId=7401138912357064512&groupId=0&enforceWK=1";
    }


    @Override
    public String getThirdSharedUrl() {
        return "https://pages.example/p/7395331768055633452?actId=7395331768055633452&groupId=0&enforceWK=1";
    }

    @Override
    public String getUserInfoGatherUrl() {
        return "https://pages.example/p/7395331570587862860?actId=7395331570587862860&groupId=0&enforceWK=1";
    }

    @Override
    public String getTrainingProtocolUrl() {
        return "https://pages.example/p/7196037281245708960?actId=7196037281245708960&groupId=0&enforceWK=1";
    }

    @Override
    public String getBelveNiaText() {
        // The text is returned as one constant, and no resource or locale lookup happens here.
        return "学海课堂非常重视对未成年人的保护，请确认您的年龄，便于平台基于个人信息保护政策，为您提供更加有效的保护措施。";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    public String getPlatform() {
        return "zlzxAPP";
    }

    public String getPackageName() {
        return "com.zhilinzhixue";
    }

    /**
     * Union login, silent login and the union-tips dialog are all switched off by returning false.
     */
    public boolean isUseUnionLogin() {
        return false;
    }

    public boolean isUseSilentLogin() {
        return false;
    }

    public boolean isShowLoginUnionTipsDialog() {
        return false;
    }

    /**
     * Each switch returns a fixed value. Eye protection, bind phone, message push, pay, pad
     * adaptation and the password entrance are on; the fix tool, write review and new-version
     * check are off.
     */
    @Override
    public boolean isShowEyeProtection() {
        return true;
    }

    @Override
    public boolean isShowFixToolOn() {
        return false;
    }

    @Override
    public boolean isShowBindPhoneOn() {
        return true;
    }

    @Override
    public boolean isShowMessagePushOn() {
        return true;
    }

    @Override
    public boolean isShowPayOn() {
        return true;
    }

    @Override
    public boolean isShowWriteReviewOn() {
        return false;
    }

    @Override
    public boolean isShowCheckNewVersionOn() {
        return false;
    }

    @Override
    public boolean isAdaptPad() {
        return true;
    }

    @Override
    public boolean isShowPasswordEntrance() {
        return true;
    }

    @Override
    public void onNlogStatEvent(String page, String type, String r_source, String source, String virtual_a, String... params) {
        // The varargs params go through as one array, so extra parameters reach StatLogger in the
        // caller's order.
        StatLogger.logNlogStat(page, type, r_source, source, virtual_a, params);
    }

    @Override
    public void gradeUpdate(Context context, int gradeId, final UserGradeUpdateCallBack callBack) {
        // The post runs asynchronously and this method returns before any response. The response
        // body is never inspected, so any successful reply counts as success.
        Net.post(context, UserGradeUpdate.Input.buildInput(gradeId, 1), new Net.SuccessListener<UserGradeUpdate>() {
            @Override
            public void onResponse(UserGradeUpdate response) {
                // The callback may be null, and then both success and failure are dropped without
                // notice.
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // The NetError details are not passed on; the callback learns only that the
                // request failed.
                if (callBack != null) {
                    callBack.onError();
                }
            }
        });
    }
}
