/*
 * Sets whether the student follows one teacher and reads back the result. Input posts teacherUid
 * and type, where type picks follow or unfollow. The reply gives followStatus and the teacher's
 * fan count, both starting at 0. type is not checked, so a value other than 0 or 1 reaches the
 * request as it is.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Follows a teacher (type 1) or stops following (type 0), and answers the teacher's new follow
 * status and fan count.
 */
public class Teacherfollow implements Serializable {
    /** 1 followed, 0 not. */
    public int followStatus = 0;
    /**
     * A long holding the teacher's follower total as the reply reports it; it starts at 0.
     */
    public long fansNum = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/teacher/follow";
        public long teacherUid;
        public int type;

        private Input(long teacherUid, int type) {
            __aClass = Teacherfollow.class;
            __url = URL;
            __method = METHOD_POST;
            this.teacherUid = teacherUid;
            this.type = type;
        }

        public static Input buildInput(long teacherUid, int type) {
            return new Input(teacherUid, type);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("teacherUid", teacherUid);
            map.put("type", type);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?teacherUid=" + teacherUid + "&type=" + type;
        }
    }
}
