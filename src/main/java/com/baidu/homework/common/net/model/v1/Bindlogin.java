/*
 * Holds the reply of a login that binds a phone (loginType and the zybuss session), and the POST
 * request that makes it. buildInput names Bindlogin as the reply class and sets the path;
 * getParams sends phone, password and vcode, and toString writes the same three after the host as
 * query text.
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
 * Logs in with phone, password and code, binding the phone.
 */
public class Bindlogin implements Serializable {
    /** "register" for a new account */
    public String loginType = "";
    /** session of the login */
    public String zybuss = "";

    public static class Input extends InputBase {
        public static final String URL = "/session/bindlogin";
        public String phone;
        public String password;
        public String vcode;

        private Input(String phone, String password, String vcode) {
            __aClass = Bindlogin.class;
            __url = URL;
            __method = METHOD_POST;
            this.phone = phone;
            this.password = password;
            this.vcode = vcode;
        }

        public static Input buildInput(String phone, String password, String vcode) {
            return new Input(phone, password, vcode);
        }

        @Override
        public Map<String, Object> getParams() {
            // HashMap accepts null, so a null phone, password or vcode is put as a null value
            // rather than left out.
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            map.put("vcode", vcode);
            return map;
        }

        @Override
        public String toString() {
            // String concatenation turns a null field into the text null; for example, vcode null
            // gives vcode=null.
            return RequestUtil.getHost(__pid) + URL + "?" + "phone=" + phone + "&" + "password=" + password + "&" + "vcode=" + vcode;
        }
    }
}
