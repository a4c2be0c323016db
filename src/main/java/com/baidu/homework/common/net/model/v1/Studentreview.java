/*
 * Pairs the reply for the teacher-review page with the POST request that fetches it for one course
 * and lesson. The reply fields start at empty strings, an empty star list and a wordCount of 5, so
 * an instance that is never filled still gives usable defaults. Input carries courseId and
 * lessonId into getParams.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价老师页的内容：老师、课节文案、每个星级的说明（1 到 5 星）、评价至少要写的字数。
 */
public class Studentreview implements Serializable {
    public String teacherName = "";
    public String teacherAvatar = "";
    public String topText = "";
    public List<String> starList = new ArrayList<>();
    public int wordCount = 5;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/review";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = Studentreview.class;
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
            // Unlike most requests here, no host is added; for example courseId 12 and lessonId 34
            // give /mcourse/student/review?courseId=12&lessonId=34.
            return URL + "?courseId=" + courseId + "&lessonId=" + lessonId;
        }
    }
}
