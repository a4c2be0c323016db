/*
 * Describes one page of the teachers a user follows, and the POST request that fetches it.
 * buildInput makes an Input that names Attentionlist as the reply class and sets the path and
 * POST; getParams supplies pn and rn, and toString shows the same request as host, path and query
 * text.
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
 * Teachers the user follows, a page at a time.
 */
public class Attentionlist implements Serializable {
    public int hasMore = 0;
    public List<TeacherListItem> teacherList = new ArrayList<>();

    public static class TeacherListItem implements Serializable {
        public long teacherUid = 0;
        public String teacherName = "";
        public String teacherAvatar = "";
        public String subject = "";
        /** hours taught */
        public String classTime = "";
        public String starCnt = "";
        /** The teacher's web page; empty opens the native teacher page. */
        public String teacherDetailUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/teacher/attentionlist";
        public int pn;
        public int rn;

        /**
         * Private, so every Input comes from buildInput; the three inherited fields are set here
         * before the paging values.
         */
        private Input(int pn, int rn) {
            __aClass = Attentionlist.class;
            __url = URL;
            __method = METHOD_POST;
            this.pn = pn;
            this.rn = rn;
        }

        public static Input buildInput(int pn, int rn) {
            return new Input(pn, rn);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("pn", pn);
            map.put("rn", rn);
            return map;
        }

        @Override
        public String toString() {
            // The host comes from RequestUtil with the inherited __pid, which this class never
            // sets; pn and rn appear in the same order as in getParams.
            return RequestUtil.getHost(__pid) + URL + "?" + "pn=" + pn + "&" + "rn=" + rn;
        }
    }
}
