/*
 * Reads the state of one lesson, its list of tests and the student's group data, requested by
 * course id and lesson id. Input posts both ids, and toString prints them on the host from __pid.
 * The answer nests ExamInfo items and one NodeData object, each with its own status field, so
 * three separate status values sit in one answer.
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
 * State of a lesson and of its tests.
 */
public class Lessonstatus implements Serializable {
    /**
     * This is the lesson-level status, separate from ExamInfo.status, ExamInfo.userStatus and
     * NodeData.status.
     */
    public int status = 0;
    public List<ExamInfo> examInfo = new ArrayList<>();
    /**
     * Created non-null, so isNode reads 0 on a freshly built object.
     */
    public NodeData nodeData = new NodeData();

    public static class ExamInfo implements Serializable {
        public long examId = 0;
        /**
         * examId and newExamId are two separate ids of one test, and both are kept.
         */
        public long newExamId = 0;
        public String examText = "";
        public int exerciseNum = 0;
        public int status = 0;
        public int userInto = 0;
        public int userStatus = 0;
        public long startTime = 0;
        /**
         * Each test carries three separate URLs (class test, primary maths and result), and all
         * three default to empty.
         */
        public String classTestUrl = "";
        public String primaryMathsUrl = "";
        public String resultUrl = "";
    }

    public static class NodeData implements Serializable {
        /** 1 when the student is in a group (node) of the class. */
        public int isNode = 0;
        public long nodeId = 0;
        public String nodeName = "";
        public int status = 0;
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/lesson/status";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = Lessonstatus.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        public static Input buildInput(long courseId, long lessonId) {
            return new Input(courseId, lessonId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId;
        }
    }
}
