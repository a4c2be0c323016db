/*
 * Logs in with a phone number and a password, and holds the reply: the user id, the session value
 * zybuss and isNewUser. buildInput stores both strings. getParams puts them under "phone" and
 * "password", and toString renders the same two values after the path.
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
 * Logs in with phone and password.
 */
public class SessionZybLogin implements Serializable {
    public long uid = 0;
    /** session of the login */
    public String zybuss = "";
    /**
     * 0 on a fresh instance; only a reply sets it.
     */
    public int isNewUser = 0;

    public static class Input extends InputBase {
        public static final String URL = "/session/login";
        public String phone;
        public String password;

        private Input(String phone, String password) {
            __aClass = SessionZybLogin.class;
            __url = URL;
            __method = METHOD_POST;
            this.phone = phone;
            this.password = password;
        }

        /**
         * The constructor is private, so this is the only way to get an Input.
         */
        public static Input buildInput(String phone, String password) {
            return new Input(phone, password);
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map on each call; a null phone or password is kept as a null entry.
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "phone=" + phone + "&" + "password=" + password;
        }
    }
}
