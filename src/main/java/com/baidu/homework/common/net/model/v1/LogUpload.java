/*
 * Sends an upload request for one user with a reason text and reads back fileCount. Input keeps
 * uid and reason; getParams posts them, and toString shows them on the host from __pid.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the app's log files (as attached files) for the support team.
 */
public class LogUpload implements Serializable {
    /** How many files the server kept. */
    public int fileCount = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/app/logupload";
        public long uid;
        /**
         * reason is passed as given, including when it is null or empty.
         */
        public String reason;

        private Input(long uid, String reason) {
            __aClass = LogUpload.class;
            __url = URL;
            __method = METHOD_POST;
            this.uid = uid;
            this.reason = reason;
        }

        public static Input buildInput(long uid, String reason) {
            return new Input(uid, reason);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("reason", reason);
            return map;
        }

        @Override
        public String toString() {
            // For example, uid 42 and reason crash print host +
            // /mcourse/app/logupload?uid=42&reason=crash.
            return RequestUtil.getHost(__pid) + URL + "?" + "uid=" + uid + "&reason=" + reason;
        }
    }
}
