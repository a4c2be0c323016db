/*
 * Asks whether a phone number has an account and receives a token along with the answer. The Input
 * sends only the phone, under the key "phone", both as a parameter and in toString.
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
 * Asks whether a phone has an account, with a token for the next step.
 */
public class Sessionmagictoken implements Serializable {
    /** 0: the phone has no account yet */
    public int isRegister = 0;
    /**
     * Empty on a fresh instance; a reply fills it for the next step.
     */
    public String token = "";

    public static class Input extends InputBase {
        public static final String URL = "/session/magictoken";
        public String phone;

        private Input(String phone) {
            __aClass = Sessionmagictoken.class;
            __url = URL;
            __method = METHOD_POST;
            this.phone = phone;
        }

        public static Input buildInput(String phone) {
            return new Input(phone);
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map on each call; a null phone is kept as a null entry.
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            return map;
        }

        @Override
        public String toString() {
            // For phone "123" this gives the host, then /session/magictoken?phone=123.
            return RequestUtil.getHost(__pid) + URL + "?" + "phone=" + phone;
        }
    }
}
