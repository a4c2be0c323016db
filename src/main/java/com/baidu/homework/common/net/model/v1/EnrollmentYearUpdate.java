/*
 * Sends a new enrolment year as text by POST, and holds pid and unameChecking from the answer, the
 * same two fields BirthUpdate holds. buildInput passes the year unchanged into both the body map
 * and the readable URL.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Changes the year of school enrolment.
 */
public class EnrollmentYearUpdate implements Serializable {
    /** picture id of an updated avatar */
    public String pid = "";
    /** 1: the new name waits for review */
    public int unameChecking = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/enrollmentyearupdate";
        public String enrollmentYear;

        /**
         * The year is kept as text with no check of range or format; any text, even empty, is
         * accepted.
         */
        private Input(String enrollmentYear) {
            __aClass = EnrollmentYearUpdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.enrollmentYear = enrollmentYear;
        }

        public static Input buildInput(String enrollmentYear) {
            return new Input(enrollmentYear);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            // The body has the single key enrollmentYear.
            map.put("enrollmentYear", enrollmentYear);
            return map;
        }

        @Override
        public String toString() {
            // Not escaped; a null year prints "enrollmentYear=null".
            return RequestUtil.getHost(__pid) + URL + "?" + "enrollmentYear=" + enrollmentYear;
        }
    }
}
