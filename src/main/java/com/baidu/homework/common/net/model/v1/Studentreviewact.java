/*
 * Submits a student's review of a teacher for one lesson: star rating, tags and free text go out
 * in a POST, and the reply's reviewId starts at 0 until it is set. Input is built only through
 * buildInput, which passes every value to the private constructor unchanged. The one exception is
 * that null tags or content become empty strings.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交对老师的评价：星级、标签和文字。
 */
public class Studentreviewact implements Serializable {
    public int reviewId = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/reviewact";
        public long courseId;
        public long lessonId;
        public int star;
        public String tags;
        public String content;

        private Input(long courseId, long lessonId, int star, String tags, String content) {
            __aClass = Studentreviewact.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.star = star;
            // Null is replaced with an empty string here, so getParams never puts a null tags or
            // content into the map.
            this.tags = tags == null ? "" : tags;
            this.content = content == null ? "" : content;
        }

        public static Input buildInput(long courseId, long lessonId, int star, String tags, String content) {
            return new Input(courseId, lessonId, star, tags, content);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("star", star);
            map.put("tags", tags);
            map.put("content", content);
            return map;
        }

        @Override
        public String toString() {
            // Lists only the two ids and the star; tags and content stay out of this string even
            // though getParams sends them.
            return URL + "?courseId=" + courseId + "&lessonId=" + lessonId + "&star=" + star;
        }
    }
}
