package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A live lesson's content settings: the video qualities (clarities) offered and the chat's
 * privilege styles (the colours of the names of students with a score privilege).
 */
public class Courselessoncontent implements Serializable {
    public List<ClarityCdnListItem> clarityCdnList = new ArrayList<>();
    public ScorePrivilegeInfo scorePrivilegeInfo = new ScorePrivilegeInfo();

    /** One video quality: its label and stream address. */
    public static class ClarityCdnListItem implements Serializable {
        public String title = "";
        public String url = "";
        public int clarity = 0;
    }

    /** The name colours of the privilege kinds. */
    public static class ScorePrivilegeInfo implements Serializable {
        public List<FontPrivilegeConfItem> fontPrivilegeConf = new ArrayList<>();

        /** A privilege (type and subtype) and its name's gradient, top to bottom colour. */
        public static class FontPrivilegeConfItem implements Serializable {
            public long privilegeType = 0;
            public long privilegeSubtype = 0;
            public String topColor = "";
            public String bottomColor = "";
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/lesson/content";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = Courselessoncontent.class;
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
