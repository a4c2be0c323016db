/*
 * Pulls a lesson's chat messages that follow a given message id and holds them with a hasMore
 * value. The Input carries the course id, the lesson id and the last message id. getParams and
 * toString list the same three values in the same order. Each ListItem holds one message: the
 * sender, its text in plain and rich form, the send time, a target uid, privilege and decoration
 * fields, and the message it answers.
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
 * Chat messages of a lesson after a given one.
 */
public class Pullmessage implements Serializable {
    public int hasMore = 0;
    /**
     * Empty, not null, on a fresh instance.
     */
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        public long id = 0;
        public long uid = 0;
        public String uname = "";
        /** kind of sender (student, teacher...) */
        public int utype = 0;
        public int type = 0;
        public String content = "";
        public String rtfContent = "";
        public String className = "";
        public String colorText = "";
        public long createTime = 0;
        public long touid = 0;
        public int isVip = 0;
        public int hasChatColorPrivilege = 0;
        public int privilegeType = 0;
        public int privilegeSubtype = 0;
        public String nickPendantUrl = "";
        public String multiCorrectUrl = "";
        /**
         * replyChatId, replyContent and replyuname describe the message this one answers; they are
         * 0 and empty on a fresh instance.
         */
        public long replyChatId = 0;
        public String replyContent = "";
        public String replyuname = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/chat/pullmessage";
        public long courseId;
        public long lessonId;
        /**
         * The message id the pull continues after.
         */
        public long lastMsgId;

        private Input(long courseId, long lessonId, long lastMsgId) {
            __aClass = Pullmessage.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.lastMsgId = lastMsgId;
        }

        public static Input buildInput(long courseId, long lessonId, long lastMsgId) {
            return new Input(courseId, lessonId, lastMsgId);
        }

        @Override
        public Map<String, Object> getParams() {
            // Holds the same three keys as toString, as boxed longs, in a new map on each call.
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("lastMsgId", lastMsgId);
            return map;
        }

        @Override
        public String toString() {
            // With courseId 10, lessonId 20 and lastMsgId 300, this ends in
            // /mcourse/chat/pullmessage?courseId=10&lessonId=20&lastMsgId=300.
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId + "&" + "lastMsgId=" + lastMsgId;
        }
    }
}
