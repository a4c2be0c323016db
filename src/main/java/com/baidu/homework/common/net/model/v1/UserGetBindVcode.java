/*
 * Asks for a verification code to be sent to a phone number, the step before UserBindPhone posts
 * that code back. Input carries only the phone string, unchecked, and the outer class has no reply
 * fields.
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
 * Sends a verification code for binding a phone number.
 */
public class UserGetBindVcode implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/session/phone/bindvcode";
        public String phone;

        private Input(String phone) {
            __aClass = UserGetBindVcode.class;
            __url = URL;
            __method = METHOD_POST;
            this.phone = phone;
        }

        public static Input buildInput(String phone) {
            return new Input(phone);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            return map;
        }

        @Override
        public String toString() {
            // For example phone "123" gives the host followed by
            // /session/phone/bindvcode?phone=123.
            return RequestUtil.getHost(__pid) + URL + "?" + "phone=" + phone;
        }
    }
}
