/*
 * Sends a new birthday as text to the user birthday endpoint by POST, and holds the pid and
 * unameChecking that come back. Input can only be made through buildInput, which passes the text
 * on unchanged. getParams gives the request body and toString a readable URL of the same request.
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
 * Changes the birthday (seconds since 1970, as text).
 */
public class BirthUpdate implements Serializable {
    /** picture id of an updated avatar */
    public String pid = "";
    /** 1: the new name waits for review */
    public int unameChecking = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/birthupdate";
        public String birthDay;

        /**
         * Records BirthUpdate.class, the path and POST in fields inherited from InputBase; the
         * birthday is stored as given, null included.
         */
        private Input(String birthDay) {
            __aClass = BirthUpdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.birthDay = birthDay;
        }

        public static Input buildInput(String birthDay) {
            return new Input(birthDay);
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map on each call, so a caller may change it without touching the Input.
            Map<String, Object> map = new HashMap<>();
            map.put("birthDay", birthDay);
            return map;
        }

        @Override
        public String toString() {
            // Values are joined without escaping; a null birthday shows as "birthDay=null".
            return RequestUtil.getHost(__pid) + URL + "?" + "birthDay=" + birthDay;
        }
    }
}
