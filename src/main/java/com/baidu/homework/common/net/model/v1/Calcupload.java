/*
 * Reports time spent on a study plan by POSTing five text fields to the study endpoint; the answer
 * class has no fields, so only success or failure can be read. buildInput is the only way in from
 * outside, and getParams and toString both read the same five fields.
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
 * Reports the time spent on a study plan.
 */
public class Calcupload implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/study/calcupload";
        public String planId;
        public String classId;
        public String userId;
        public String sourceType;
        public String usedTime;

        /**
         * All five values are kept as given, with no check for null or format; usedTime is text,
         * not a number.
         */
        private Input(String planId, String classId, String userId, String sourceType, String usedTime) {
            __aClass = Calcupload.class;
            __url = URL;
            __method = METHOD_POST;
            this.planId = planId;
            this.classId = classId;
            this.userId = userId;
            this.sourceType = sourceType;
            this.usedTime = usedTime;
        }

        public static Input buildInput(String planId, String classId, String userId, String sourceType, String usedTime) {
            return new Input(planId, classId, userId, sourceType, usedTime);
        }

        @Override
        public Map<String, Object> getParams() {
            // Each key is put even when its value is null, since HashMap accepts null values.
            Map<String, Object> map = new HashMap<>();
            map.put("planId", planId);
            map.put("classId", classId);
            map.put("userId", userId);
            map.put("sourceType", sourceType);
            map.put("usedTime", usedTime);
            return map;
        }

        @Override
        public String toString() {
            // The query follows field order: for example, planId "7" and usedTime "120" give
            // "?planId=7&...&usedTime=120". Values are not escaped.
            return RequestUtil.getHost(__pid) + URL + "?" + "planId=" + planId + "&" + "classId=" + classId + "&" + "userId=" + userId + "&" + "sourceType=" + sourceType + "&" + "usedTime=" + usedTime;
        }
    }
}
