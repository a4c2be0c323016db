/*
 * buildInput fills an Input, and the base fields set in its constructor name the reply class, the
 * path and POST. getParams sends the same fields under keys equal to their names. toString gives a
 * short, loggable form of the request.
 */
package com.baidu.homework.imsdk.common.net.model;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The long connection's config for a room, asked of the server: err_no and the model as JSON text. */
public class PullLcsConfigModel implements Serializable {
    public int err_no;
    /**
     * Defaults to an empty string rather than null.
     */
    public String data = "";

    public static class Input extends InputBase {
        public static final String URL = "/lcs/config/pull";
        public String channel;
        public int liveType;
        public String roomCuid;
        public int grade;
        public String subject;
        public long studentId;
        public long studentCuid;

        /**
         * Private, so requests are made only through buildInput.
         */
        private Input(String channel, int liveType, String roomCuid, int grade, String subject, long studentId, long studentCuid) {
            __aClass = PullLcsConfigModel.class;
            __url = URL;
            __method = METHOD_POST;
            this.channel = channel;
            this.liveType = liveType;
            this.roomCuid = roomCuid;
            this.grade = grade;
            this.subject = subject;
            this.studentId = studentId;
            this.studentCuid = studentCuid;
        }

        public static Input buildInput(String channel, int liveType, String roomCuid, int grade, String subject,
                                       long studentId, long studentCuid) {
            return new Input(channel, liveType, roomCuid, grade, subject, studentId, studentCuid);
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map is built on each call; null strings go in as null values and numbers are
            // boxed.
            Map<String, Object> map = new HashMap<>();
            map.put("channel", channel);
            map.put("liveType", liveType);
            map.put("roomCuid", roomCuid);
            map.put("grade", grade);
            map.put("subject", subject);
            map.put("studentId", studentId);
            map.put("studentCuid", studentCuid);
            return map;
        }

        @Override
        public String toString() {
            // Shows only channel and roomCuid after the host picked by __pid, not every parameter
            // the POST sends.
            return RequestUtil.getHost(__pid) + URL + "?channel=" + channel + "&roomCuid=" + roomCuid;
        }
    }
}
