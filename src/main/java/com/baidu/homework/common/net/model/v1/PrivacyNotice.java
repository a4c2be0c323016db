/*
 * Fetches the newest privacy terms version as one int. The Input has no arguments, so its
 * parameter map is always empty. Its toString yields only host, path and a trailing question mark.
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
 * The newest version of the privacy terms.
 */
public class PrivacyNotice implements Serializable {
    /** newest privacy version; a newer one than the stored asks again */
    public int privacyLatestVc = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/privacy/notice";

        private Input() {
            __aClass = PrivacyNotice.class;
            __url = URL;
            __method = METHOD_POST;
        }

        /**
         * The constructor is private, so this is the only way to get an Input.
         */
        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // Nothing to send, so a fresh empty map is returned on each call.
            Map<String, Object> map = new HashMap<>();
            return map;
        }

        @Override
        public String toString() {
            // With nothing to append, the string ends in "?".
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
