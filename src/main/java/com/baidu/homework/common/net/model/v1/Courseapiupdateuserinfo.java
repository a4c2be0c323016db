/*
 * Sends the student's name by POST to the user-info endpoint; the answer class has no fields. The
 * name goes unchanged from buildInput into both the body map and the readable URL.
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
 * Sends the student's real name from the live room.
 */
public class Courseapiupdateuserinfo implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/updateuserinfo";
        public String studentName;

        /**
         * The name is kept as given, with no trimming or null check.
         */
        private Input(String studentName) {
            __aClass = Courseapiupdateuserinfo.class;
            __url = URL;
            __method = METHOD_POST;
            this.studentName = studentName;
        }

        public static Input buildInput(String studentName) {
            return new Input(studentName);
        }

        @Override
        public Map<String, Object> getParams() {
            // The body has the single key studentName; a null value is allowed.
            Map<String, Object> map = new HashMap<>();
            map.put("studentName", studentName);
            return map;
        }

        @Override
        public String toString() {
            // Not escaped, so a name with spaces or "&" shows as it is in this text.
            return RequestUtil.getHost(__pid) + URL + "?" + "studentName=" + studentName;
        }
    }
}
