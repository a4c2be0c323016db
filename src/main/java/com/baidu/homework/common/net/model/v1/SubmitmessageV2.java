/*
 * Sends a chat message to a live room and models the stored message that comes back. Alongside the
 * course id, lesson id and text, Input adds liveRoomId and an int scene, and getParams posts all
 * five. The reply splits into the message itself, a Sender, a Replyer for the message being
 * answered, and ExtData with display privileges. All three nested objects start non-null, so a
 * fresh reply can be read without null checks.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a chat message in a live room with the newer chat (scenes, replies) and answers with the
 * message as stored: its chat id and time, the sender and, for a reply, the message replied to.
 */
public class SubmitmessageV2 implements Serializable {
    public long chatId = 0;
    public String sendContent = "";
    public long createTime = 0;
    /** 1 text, 2 picture, 3 emoji, 4 system notice, 5 rich text. */
    public int communicationType = 1;
    /**
     * replyChatId, replyContent and replyer together describe the message this one answers; all
     * three start at 0, empty or blank objects.
     */
    public long replyChatId = 0;
    public String replyContent = "";
    public Sender sender = new Sender();
    public Replyer replyer = new Replyer();
    public ExtData extData = new ExtData();

    /**
     * The sender of the stored message; role uses the codes in the field note below, and every
     * field starts at 0 or empty.
     */
    public static class Sender implements Serializable {
        public long uid = 0;
        public String uname = "";
        public String avatar = "";
        /** 0 student, 1 teacher, 2 assistant. */
        public int role = 0;
    }

    public static class Replyer implements Serializable {
        public long uid = 0;
        public String uname = "";
    }

    /**
     * Groups the sender's display extras apart from the core message; each field starts at 0 or an
     * empty string.
     */
    public static class ExtData implements Serializable {
        public int hasChatColorPrivilege = 0;
        public String nickPendantUrl = "";
        public String multiCorrectUrl = "";
        public String rtfContent = "";
        public String className = "";
        public int privilegeSubtype = 0;
        public int privilegeType = 0;
        public int isVip = 0;
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/chat/submitmessagev2";
        public long courseId;
        public long lessonId;
        public long liveRoomId;
        public String content;
        /**
         * scene is passed through as an int, with no check on its range.
         */
        public int scene;

        private Input(long courseId, long lessonId, long liveRoomId, String content, int scene) {
            __aClass = SubmitmessageV2.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
            this.content = content;
            this.scene = scene;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId, String content, int scene) {
            return new Input(courseId, lessonId, liveRoomId, content, scene);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("liveRoomId", liveRoomId);
            map.put("content", content);
            map.put("scene", scene);
            return map;
        }

        @Override
        public String toString() {
            // Shows every posted parameter, with content joined unencoded, so special characters
            // in the text appear raw.
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId
                    + "&liveRoomId=" + liveRoomId + "&content=" + content + "&scene=" + scene;
        }
    }
}
