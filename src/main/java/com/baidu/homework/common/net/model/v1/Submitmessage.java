/*
 * Sends one chat message of a live lesson as a POST of courseId, lessonId and the message text,
 * and models the stored message that comes back. The reply fields mirror a chat entry: ids, sender
 * name and type, content, creation time, and a group of privilege and decoration fields. Every
 * default is zero or empty except type, which starts at 1.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a chat message in a live lesson (the older chat) and answers with the message as stored:
 * its id, time and the sender's name and privileges.
 */
public class Submitmessage implements Serializable {
    public long id = 0;
    public long uid = 0;
    public String uname = "";
    public int utype = 0;
    /**
     * Starts at 1 rather than 0, so an instance whose type is never set reads as 1.
     */
    public int type = 1;
    public String content = "";
    public long createTime = 0;
    public int isVip = 0;
    public int hasChatColorPrivilege = 0;
    public int privilegeType = 0;
    public int privilegeSubtype = 0;
    public String nickPendantUrl = "";
    public String multiCorrectUrl = "";
    public String className = "";

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/chat/submitmessage";
        public long courseId;
        public long lessonId;
        public String content;

        private Input(long courseId, long lessonId, String content) {
            __aClass = Submitmessage.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            // The text is stored as given; nothing here checks for null or empty content.
            this.content = content;
        }

        public static Input buildInput(long courseId, long lessonId, String content) {
            return new Input(courseId, lessonId, content);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("content", content);
            return map;
        }

        @Override
        public String toString() {
            // The text is joined as it is, with no URL encoding, so spaces or ampersands in a
            // message appear raw in this string.
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId + "&content=" + content;
        }
    }
}
