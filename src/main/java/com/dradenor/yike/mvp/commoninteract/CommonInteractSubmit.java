/*
 * Holds the server's reply to a common interaction's answer and, in Input, the POST request that
 * produces it. AbsCommonInteractView builds an Input through buildInputByRight and hands it to
 * Net.post, whose success listener receives this class. getParams turns the Input's fields into
 * the request parameters, and toString gives a short URL form of the request.
 */
package com.dradenor.yike.mvp.commoninteract;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The server's answer to a common interaction's submission: rewards, label progress and the grading. */
public class CommonInteractSubmit implements Serializable {
    public int pid;
    public long courseId;
    public long lessonId;
    /** The grading (ServerRightTypeEnum). */
    public int right;
    public int status;
    public int powerValue;
    public int creditClerk;
    public int rightNum;
    public int needNum;
    public int collectSubject;
    public boolean supportLabel;
    public int currentLabel;
    public String currentLabelName = "";
    public String currentLabelUrl = "";
    public int nextLabel;
    public String nextLabelName = "";
    public String nextLabelUrl = "";
    public CommonInteractSubmitResultData.LabelInfo labelInfo;
    public CommonInteractSubmitResultData.BizExtData bizExtData;

    /**
     * All parameters are kept as strings except pathMode and right, which go into the parameter
     * map as boxed ints.
     */
    public static class Input extends InputBase {
        public static final String URL = "/interactproxy/api/submit";
        public String classId;
        public String courseId;
        public String groupId;
        public String lessonId;
        public String interactId;
        public String liveRoomId;
        public String bizType;
        public String policy;
        public String roomType;
        public String pathInfo;
        public int pathMode;
        public String answer;
        public String classCommonData;
        public int right;

        /**
         * Private, so buildInputByRight is the only way to make an Input; it names the reply type,
         * the path and POST as the method.
         */
        private Input() {
            __aClass = CommonInteractSubmit.class;
            __url = URL;
            __method = METHOD_POST;
        }

        /**
         * Copies every argument into the field of the same name; the argument order must stay in
         * step with callers such as AbsCommonInteractView.buildInput, because most arguments are
         * Strings and a swap still compiles.
         */
        public static Input buildInputByRight(String classId, String courseId, String groupId, String lessonId,
                                              String interactId, String liveRoomId, String bizType, String policy,
                                              String roomType, String pathInfo, int pathMode, String answer,
                                              String classCommonData, int right) {
            Input input = new Input();
            input.classId = classId;
            input.courseId = courseId;
            input.groupId = groupId;
            input.lessonId = lessonId;
            input.interactId = interactId;
            input.liveRoomId = liveRoomId;
            input.bizType = bizType;
            input.policy = policy;
            input.roomType = roomType;
            input.pathInfo = pathInfo;
            input.pathMode = pathMode;
            input.answer = answer;
            input.classCommonData = classCommonData;
            input.right = right;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map on each call, so later changes to the fields show up the next time it is
            // read; a null field is put in as a null value, not left out.
            Map<String, Object> map = new HashMap<>();
            map.put("classId", classId);
            map.put("courseId", courseId);
            map.put("groupId", groupId);
            map.put("lessonId", lessonId);
            map.put("interactId", interactId);
            map.put("liveRoomId", liveRoomId);
            map.put("bizType", bizType);
            map.put("policy", policy);
            map.put("roomType", roomType);
            map.put("pathInfo", pathInfo);
            map.put("pathMode", pathMode);
            map.put("answer", answer);
            map.put("classCommonData", classCommonData);
            map.put("right", right);
            return map;
        }

        @Override
        public String toString() {
            // Only interactId and answer appear here, after the host picked by __pid; the other
            // parameters are in getParams and not in this string.
            return RequestUtil.getHost(__pid) + URL + "?interactId=" + interactId + "&answer=" + answer;
        }
    }
}
