/*
 * Models the talk-status request of a student in a live lesson and its reply. Input takes the
 * course, lesson, live room and student ids as strings, plus an ext JSON string, and posts all
 * five under their own names. The reply reuses the chat status types of Signalrestore for its
 * three levels, and each is created up front, so none starts as null before a reply fills them.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Whether the student may talk: in the live room, in the small class and alone (each a status and
 * the scene that set it), as the chat's shut-up state.
 */
public class Getstudenttalkstatus implements Serializable {
    public Signalrestore.FeatureStatus.Chat.Individual individual = new Signalrestore.FeatureStatus.Chat.Individual();
    public Signalrestore.FeatureStatus.Chat.LiveRoom liveRoom = new Signalrestore.FeatureStatus.Chat.LiveRoom();
    public Signalrestore.FeatureStatus.Chat.SingleClass singleClass = new Signalrestore.FeatureStatus.Chat.SingleClass();

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/chat/studenttalkstatus";
        public String courseId;
        public String lessonId;
        public String liveRoomId;
        public String studentUid;
        /** JSON of the policy and stage the status is asked for. */
        public String ext;

        /**
         * All five values are kept exactly as given; nothing checks or trims them.
         */
        private Input(String courseId, String lessonId, String liveRoomId, String studentUid, String ext) {
            __aClass = Getstudenttalkstatus.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
            this.studentUid = studentUid;
            this.ext = ext;
        }

        public static Input buildInput(String courseId, String lessonId, String liveRoomId, String studentUid, String ext) {
            return new Input(courseId, lessonId, liveRoomId, studentUid, ext);
        }

        @Override
        public Map<String, Object> getParams() {
            // Every value is put even when it is null, so a missing id goes into the map as a null
            // entry rather than being left out.
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("liveRoomId", liveRoomId);
            map.put("studentUid", studentUid);
            map.put("ext", ext);
            return map;
        }

        @Override
        public String toString() {
            // The readable form carries only courseId, lessonId and liveRoomId; studentUid and ext
            // appear only in the map from getParams.
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId
                    + "&" + "liveRoomId=" + liveRoomId;
        }
    }
}
