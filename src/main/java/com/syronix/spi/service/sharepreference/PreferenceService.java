/*
 * Declares the stored values as methods paired by name, a setter beside its getter, with live
 * course marks held as a set of course ids; grade id and grade name are only read here.
 */
package com.syronix.spi.service.sharepreference;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.HashSet;

/** Small values the app keeps between runs: phone, session, tips, course marks, guides. */
public interface PreferenceService extends AbsServiceProvider {
    String getPhoneNum();

    void setPhoneNum(String phoneNum);

    void setZybduss(String duss);

    String getZybduss();

    int getGradeId();

    String getGradeName();

    void setTipsNo(String tips);

    String getTipsNo();

    void setTipsSwitch(boolean isOpen);

    boolean getTipsSwitch();

    void setLiveCourseMark(HashSet<String> courseIds);

    HashSet<String> getLiveCourseMark();

    /**
     * Only setters are declared for the first-enter and play-guide flags; this interface offers no
     * way to read them back.
     */
    void setIsFirstEnter(boolean isFirst);

    void setIsHaveShowPlayGuide(boolean isHaveShow);

    void setAppealId(String appealId);

    String getAppealId();

    void setShopingMallClickedRedpoint(String clickedRedpointId);

    String getShopingMallClickedRedpoint();
}
