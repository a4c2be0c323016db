/*
 * Request and reply for posting one interactive-chat message. buildInput copies a MessageModel,
 * together with the course and lesson ids, into an Input. The Input's constructor sets the
 * InputBase fields for the reply class, the path and POST. getParams hands over the fields sent,
 * and the reply fills data with the status and message text.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a chat message of the interactive (mixed-class) chat. The answer's data.status is 0 when
 * the message was taken, another value when it was refused (e.g. banned words).
 */
public class Xssubmitmessage implements Serializable {
    /**
     * Starts non-null, so data.status can be read before any reply fills it.
     */
    public Data data = new Data();

    public static class Data implements Serializable {
        public long status = 0;
        public String msg = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/chat/xssubmitmessage";
        public long courseId;
        public long lessonId;
        public String content;
        public int from;
        public int isQuickReply;
        public long iconId;
        public long packId;

        /**
         * Reachable only through buildInput. The model's values are copied at build time, so
         * changing the model afterwards does not change the request.
         */
        private Input(long courseId, long lessonId, MessageModel model) {
            __aClass = Xssubmitmessage.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            // A text message carries its text here, and an emoji message carries its ids in iconId
            // and packId (0 for text).
            this.content = model.message;
            this.from = model.from;
            this.isQuickReply = model.isQuickReply;
            this.iconId = model.iconId;
            this.packId = model.packId;
        }

        public static Input buildInput(long courseId, long lessonId, MessageModel model) {
            return new Input(courseId, lessonId, model);
        }

        @Override
        public Map<String, Object> getParams() {
            // All seven fields are sent. For example, a typed "hi" goes as content "hi" with from
            // 1 and 0 for isQuickReply, iconId and packId.
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("content", content);
            map.put("from", from);
            map.put("isQuickReply", isQuickReply);
            map.put("iconId", iconId);
            map.put("packId", packId);
            return map;
        }

        @Override
        public String toString() {
            // Gives the host for __pid plus the path and only courseId, lessonId, content and
            // from. content is appended as it is; isQuickReply and the emoji ids appear only in
            // getParams.
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId
                    + "&content=" + content + "&from=" + from;
        }
    }
}
