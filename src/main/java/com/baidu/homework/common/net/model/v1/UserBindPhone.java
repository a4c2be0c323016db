/*
 * Binds a phone number to the account by posting the number together with its verification code,
 * which the bindvcode request in UserGetBindVcode asks for. The outer class has no fields, so only
 * the request is modelled. Both values are strings passed as typed, with no format check here.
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
 * Binds a phone number with its verification code.
 */
public class UserBindPhone implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/session/phone/bind";
        public String vcode;
        public String phone;

        /**
         * Arguments come as vcode then phone; swapping them at a call site sends each value under
         * the other's key.
         */
        private Input(String vcode, String phone) {
            __aClass = UserBindPhone.class;
            __url = URL;
            __method = METHOD_POST;
            this.vcode = vcode;
            this.phone = phone;
        }

        public static Input buildInput(String vcode, String phone) {
            return new Input(vcode, phone);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("vcode", vcode);
            map.put("phone", phone);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "vcode=" + vcode + "&" + "phone=" + phone;
        }
    }
}
