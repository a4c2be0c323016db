/*
 * Stores and reads user and app settings by sending each getter and setter to one of several
 * key-value helpers: a general preference utility, a live-module preference utility, DebugPrefs
 * and the user-info and grade helpers. The class keeps no state of its own. Each call reads or
 * writes one key, so a getter returns whatever its matching setter last stored under that key. It
 * is registered under an ARouter path, so callers look it up by that path instead of constructing
 * it.
 */
package com.syronix.airclass.serviceimpl.sharepreference;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.UserInfoPreference;
import com.baidu.homework.common.login.UseInfoMove;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.service.sharepreference.PreferenceService;

import java.util.HashSet;

import app.welvevik.GradeInfoHelper;

import prefs.DebugPrefs;

@Route(path = "/app/com/syronix/airclass/serviceimpl/sharepreference/preferenceserviceimpl")
public class PreferenceServiceImpl implements PreferenceService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getPhoneNum() {
        // No phone number is kept here: setPhoneNum ignores its argument, so this getter never
        // returns a stored value.
        return "";
    }

    @Override
    public void setPhoneNum(String phoneNum) {

    }

    @Override
    public void setZybduss(String duss) {
        // The token is written under the passport key through DebugPrefs, but getZybduss reads it
        // back through UseInfoMove rather than from this store directly.
        DebugPrefs.saveString(UserInfoPreference.KEY_PASSPORT_ZYBUSS, duss);
    }

    @Override
    public String getZybduss() {
        return UseInfoMove.getzybuss();
    }

    @Override
    public int getGradeId() {
        // The grade id comes from GradeInfoHelper, not from a preference key, and this class has
        // no matching setter.
        return GradeInfoHelper.getGradeId();
    }

    @Override
    public void setTipsNo(String tips) {
        PreferenceUtils.setString(CommonPreference.TIPSNO, tips);
    }

    @Override
    public String getTipsNo() {
        return PreferenceUtils.getString(CommonPreference.TIPSNO);
    }

    @Override
    public void setTipsSwitch(boolean isOpen) {
        PreferenceUtils.setBoolean(CommonPreference.SWITCH_TIPS, isOpen);
    }

    @Override
    public boolean getTipsSwitch() {
        return PreferenceUtils.getBoolean(CommonPreference.SWITCH_TIPS);
    }


    @Override
    public String getGradeName() {
        // The grade name is read from the live-module store, and this class offers no setter for
        // it.
        return LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_GRADE_NAME);
    }

    @Override
    public void setLiveCourseMark(HashSet<String> courseIds) {
        // A null set is skipped, so the set stored earlier stays as it was instead of being
        // cleared.
        if (courseIds != null) {
            LivePreferenceUtils.setStringSet(LiveCommonPreference.KEY_LIVE_COURSE_MARK, courseIds);
        }
    }

    @Override
    public HashSet<String> getLiveCourseMark() {
        // The cast needs the store to return a HashSet instance. Any other Set implementation
        // would throw ClassCastException here.
        return (HashSet<String>) LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_COURSE_MARK);
    }

    @Override
    public void setIsFirstEnter(boolean isFirst) {
        // The first-enter flag and the play-guide flag can only be written through this class; it
        // has no getters for them.
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_LIVE_IS_FIRST_ENTER, isFirst);
    }

    @Override
    public void setIsHaveShowPlayGuide(boolean isHaveShow) {
        LivePreferenceUtils.setBoolean(LiveCommonPreference.VIDEO_PLAY_GUIDE, isHaveShow);
    }

    @Override
    public void setAppealId(String appealId) {
        PreferenceUtils.setString(CommonPreference.KEY_APPEAL_ID, appealId);
    }

    @Override
    public String getAppealId() {
        return PreferenceUtils.getString(CommonPreference.KEY_APPEAL_ID);
    }

    @Override
    public void setShopingMallClickedRedpoint(String clickedRedpointId) {
        PreferenceUtils.setString(CommonPreference.USER_ITEM_SHOPPING_MALL_CLICKED_REDPOINT, clickedRedpointId);
    }

    @Override
    public String getShopingMallClickedRedpoint() {
        return PreferenceUtils.getString(CommonPreference.USER_ITEM_SHOPPING_MALL_CLICKED_REDPOINT);
    }
}
