/*
 * Models the homework-state request of one lesson: Input posts only lessonId, and the reply holds
 * the on switch as a string, paperStatus as an int and a PC jump address.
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
 * State of a lesson's homework.
 */
public class HomeworkStatus implements Serializable {
    /** "1": homework is on */
    public String switchStatus = "";
    /**
     * switchStatus is kept as a string, so "1" has to be matched as text, unlike the int
     * paperStatus.
     */
    public int paperStatus = 0;
    public String pcJumpUrl = "";

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/homework/status";
        public long lessonId;

        private Input(long lessonId) {
            __aClass = HomeworkStatus.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
        }

        public static Input buildInput(long lessonId) {
            return new Input(lessonId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            return map;
        }

        @Override
        public String toString() {
            // For example, lessonId 42 gives the host for __pid followed by
            // /mcourse/homework/status?lessonId=42.
            return RequestUtil.getHost(__pid) + URL + "?" + "lessonId=" + lessonId;
        }
    }
}
