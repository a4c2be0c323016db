package com.dradenor.yike.ai.teaching.data;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The AI tutor's questions of one exam (data.questions: tid and detail.content). The answer is
 * read as the whole response text.
 */
public class ReqQuestionData {

    public static class Input extends InputBase {
        public static final String URL = "/classai/teaching/question";
        public long courseId;
        public long lessonId;
        public long examId;

        private Input(long courseId, long lessonId, long examId) {
            __aClass = String.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.examId = examId;
        }

        public static Input buildInput(long courseId, long lessonId, long examId) {
            return new Input(courseId, lessonId, examId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("examId", examId);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId
                    + "&examId=" + examId;
        }
    }
}
