/*
 * Builds the request that reports that a student can't take the mic for one lesson, with the
 * student's uid and a message. The only factory is buildWebSocketInput, and it builds a POST input
 * like the other inputs here. getParams sends all three values, while toString shows only lessonId
 * and uid. Two inputs that differ only in message therefore print the same.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Tells the teacher that the student can't take the mic (for example, he left the room). */
public class StdudentRefuseHangUp implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/mic/refuse";
        public long lessonId;
        public long uid;
        /**
         * Goes into getParams only; toString leaves it out.
         */
        public String message;

        private Input(long lessonId, long uid, String message) {
            __aClass = StdudentRefuseHangUp.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
            this.uid = uid;
            this.message = message;
        }

        /**
         * The constructor is private, so this is the only way to get an Input.
         */
        public static Input buildWebSocketInput(long lessonId, long uid, String message) {
            return new Input(lessonId, uid, message);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            map.put("uid", uid);
            map.put("message", message);
            return map;
        }

        @Override
        public String toString() {
            // For lessonId 3 and uid 9 this gives the host, then
            // /mcourse/mic/refuse?lessonId=3&uid=9, whatever the message.
            return RequestUtil.getHost(__pid) + URL + "?lessonId=" + lessonId + "&uid=" + uid;
        }
    }
}
