/*
 * Asks the student course-banner endpoint by POST with no parameters and holds the answer:
 * useBanner, the picture in bannerSrc and the target in bannerUrl, all 0 or "" until filled.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The banner beside the student's course list: whether it shows, its picture and where it leads.
 */
public class CourseBanner implements Serializable {
    /** 1: show the banner */
    public int useBanner = 0;
    public String bannerSrc = "";
    public String bannerUrl = "";

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/coursebanner";

        /**
         * There are no parameters, so the Input carries only the class, path and POST method set
         * here.
         */
        private Input() {
            __aClass = CourseBanner.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // A new empty map on each call; the request body has no fields.
            return new HashMap<>();
        }

        @Override
        public String toString() {
            // No query part, just host and path.
            return RequestUtil.getHost(__pid) + URL;
        }
    }
}
