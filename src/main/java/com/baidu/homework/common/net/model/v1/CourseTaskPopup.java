/*
 * Asks the task popup endpoint by POST, with no parameters, for the medal to show. medal starts as
 * an empty MedalItem, so an answer without one still reads as "" for name, picture and
 * description.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A popup a course task brings up: the medal just won (none: an empty medal).
 */
public class CourseTaskPopup implements Serializable {
    /**
     * Not null by default, so a check for "no medal" looks at its texts, such as an empty
     * medalName.
     */
    public MedalItem medal = new MedalItem();

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/task/popup";

        private Input() {
            __aClass = CourseTaskPopup.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // A new empty map on each call.
            return new HashMap<>();
        }

        @Override
        public String toString() {
            // Host and path with no query.
            return RequestUtil.getHost(__pid) + URL;
        }
    }

    public static class MedalItem implements Serializable {
        public String medalName = "";
        /** the medal's picture */
        public String medalUrl = "";
        public String medalDesc = "";
    }
}
