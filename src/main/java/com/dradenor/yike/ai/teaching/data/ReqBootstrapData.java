package com.dradenor.yike.ai.teaching.data;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The AI tutor's boot request: the lesson's exam (examId), its page flow (extension.aiClassConfig:
 * urls and sliceInfo), a wait (extension.sleep) and the saved progress (extension.process). The
 * answer is read as the whole response text.
 */
public class ReqBootstrapData {

    public static class Input extends InputBase {
        public static final String URL = "/classai/teaching/bootstrap";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = String.class;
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
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId;
        }
    }
}
