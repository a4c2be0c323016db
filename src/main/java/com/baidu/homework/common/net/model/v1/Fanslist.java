/*
 * Asks the teacher followers endpoint by POST for one page of a teacher's followers, and holds
 * hasMore and the list. teacherId, pn and rn go from buildInput into both the body map and the
 * readable URL, with no checks.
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
 * Followers of a teacher, a page at a time.
 */
public class Fanslist implements Serializable {
    public int hasMore = 0;
    /**
     * Empty by default, so a page with no followers reads as an empty list.
     */
    public List<FansListItem> fansList = new ArrayList<>();

    public static class FansListItem implements Serializable {
        public long uid = 0;
        public String nickName = "";
        public String avatar = "";
        public String grade = "";
        public int level = 0;
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/teacher/fanslist";
        public long teacherId;
        public int pn;
        public int rn;

        /**
         * The order is teacherId, pn, rn, unlike Courselistv1, where pn and rn come first.
         */
        private Input(long teacherId, int pn, int rn) {
            __aClass = Fanslist.class;
            __url = URL;
            __method = METHOD_POST;
            this.teacherId = teacherId;
            this.pn = pn;
            this.rn = rn;
        }

        public static Input buildInput(long teacherId, int pn, int rn) {
            return new Input(teacherId, pn, rn);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("teacherId", teacherId);
            map.put("pn", pn);
            map.put("rn", rn);
            return map;
        }

        @Override
        public String toString() {
            // For example, teacherId 9, pn 0 and rn 10 give "?teacherId=9&pn=0&rn=10".
            return RequestUtil.getHost(__pid) + URL + "?" + "teacherId=" + teacherId + "&" + "pn=" + pn + "&" + "rn=" + rn;
        }
    }
}
