/*
 * Declares no answer fields and a request with no inputs. Input takes no arguments, getParams
 * returns an empty map, and toString gives the host from __pid plus the URL.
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
 * Marks the class rules as read; the answer has no data.
 */
public class Lessonconvention implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/lesson/convention";

        private Input() {
            __aClass = Lessonconvention.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            return map;
        }

        @Override
        public String toString() {
            // Ends with "?" and no query text, because there are no parameters to print.
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
