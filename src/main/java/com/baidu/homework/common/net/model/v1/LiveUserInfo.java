package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's profile and the links of the user center.
 */
public class LiveUserInfo implements Serializable {
    public long uid = 0;
    public String uname = "";
    public String avatar = "";
    public Sex sex = Sex.UNKNOWN;
    public int gradeId = 0;
    public String phone = "";
    /** 1: the user must bind a phone number first. */
    public int needBindPhone = 0;
    public String schoolName = "";
    public String studentName = "";
    /** 1: the profile shows the student-name row. */
    public int showStudentName = 0;
    public String studentNameToast = "";
    /** Birthday in seconds since 1970, as text; empty when not set. */
    public String birthDay = "";
    public String classId = "";
    /** Year of school enrolment; 0 when not set. */
    public int enrollmentYear = 0;
    public String ipLocation = "";
    public String medalImg = "";
    public String pendantUrl = "";
    /** Page where the account is cancelled. */
    public String cancellation = "";
    public String orderUrl = "";
    public String grantUrl = "";
    public String newAddressPageUrl = "";
    public String changeBindPhoneUrl = "";
    public String attentionTeacherListUrl = "";
    public CheckInfo checkInfo = new CheckInfo();
    public AdData adData = new AdData();
    public JumpEntry cdKey = new JumpEntry();
    public JumpEntry zbpet = new JumpEntry();
    public UrlEntry exerciseNote = new UrlEntry();
    public UrlEntry shopping = new UrlEntry();
    public UrlEntry supervision = new UrlEntry();

    /** Whether a changed name or avatar is still under review (1). */
    public static class CheckInfo implements Serializable {
        public int unameChecking = 0;
        public int avatarChecking = 0;
    }

    /** The card shown in the user center; its height is width * hightProportion / widthProportion. */
    public static class AdData implements Serializable {
        public String cardImg = "";
        public String clickUrl = "";
        public String fr = "";
        public String lastfrom = "";
        public int hightProportion = 0;
        public int widthProportion = 1;
    }

    public static class JumpEntry implements Serializable {
        public String jumpUrl = "";
    }

    public static class UrlEntry implements Serializable {
        public String url = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/info";

        private Input() {
            __aClass = LiveUserInfo.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
