/*
 * Describes one POST request to the app router path and its reply: an Input built from a single
 * params string sends that string under the key params, and the reply model carries the course
 * page address, which stays an empty string until a reply sets it.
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
 * Where a course item leads.
 */
public class Getapprouterurl implements Serializable {
    /** page of the course */
    public String jmpUrlForCourseIndex = "";

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/app/routerurl";
        public String params;

        /**
         * Fills the inherited request fields with this model's class, the router path and POST;
         * the private constructor leaves buildInput as the way other classes create an Input.
         */
        private Input(String params) {
            __aClass = Getapprouterurl.class;
            __url = URL;
            __method = METHOD_POST;
            this.params = params;
        }

        public static Input buildInput(String params) {
            return new Input(params);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("params", params);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "params=" + params;
        }
    }
}
