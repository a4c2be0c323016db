/*
 * Models the password check call. buildInput wraps a phone number and a password into a POST
 * Input, getParams sends both fields, and the reply is parsed into this class's pid and
 * unameChecking fields.
 */
package com.baidu.homework.common.net.model.v1.common;

import com.baidu.homework.base.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the password of the account (twice-MD5 of the text).
 */
public class Sessionpasswordcheck implements Serializable {
    public String pid = "";
    public int unameChecking = 0;

    public static class Input extends InputBase {
        public static final String URL = "/session/password/check";
        public String phone;
        public String password;

        /**
         * __pid stays at InputBase's default.
         */
        private Input(String phone, String password) {
            __aClass = Sessionpasswordcheck.class;
            __url = URL;
            __method = METHOD_POST;
            this.phone = phone;
            this.password = password;
        }

        public static Input buildInput(String phone, String password) {
            return new Input(phone, password);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            return map;
        }

        @Override
        public String toString() {
            // A text form only: the sent request is a POST built from getParams.
            return RequestUtil.getHost(__pid) + URL + "?" + "phone=" + phone + "&" + "password=" + password;
        }
    }
}
