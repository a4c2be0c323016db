/*
 * Sends a school id and a school name to set the user's school. The reply class declares no
 * fields. buildInput stores both values, getParams sends them under their own keys, and toString
 * shows them after the path.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the user's school.
 */
public class SchoolUpdate implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/schoolupdate";
        /**
         * The id and the name are sent side by side; nothing here checks that they belong
         * together.
         */
        public long schoolId;
        public String schoolName;

        private Input(long schoolId, String schoolName) {
            __aClass = SchoolUpdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.schoolId = schoolId;
            this.schoolName = schoolName;
        }

        public static Input buildInput(long schoolId, String schoolName) {
            return new Input(schoolId, schoolName);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("schoolId", schoolId);
            // A null schoolName is kept as a null entry, which HashMap allows.
            map.put("schoolName", schoolName);
            return map;
        }

        @Override
        public String toString() {
            // For schoolId 5 and name "A" this gives the host, then
            // /mcourse/user/schoolupdate?schoolId=5&schoolName=A.
            return RequestUtil.getHost(__pid) + URL + "?" + "schoolId=" + schoolId + "&schoolName=" + schoolName;
        }
    }
}
