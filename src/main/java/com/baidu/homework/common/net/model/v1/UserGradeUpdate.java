/*
 * Posts a new grade id together with a source code for the user. Input takes both as ints and
 * passes them on unchanged, with no range check on either. The reply fields, pid and
 * unameChecking, have the same names and defaults, empty and 0, as those in UserAvatarUpdate,
 * UserNameUpdate and UserSexUpdate.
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
 * Changes the user's grade.
 */
public class UserGradeUpdate implements Serializable {
    /** picture id of an updated avatar */
    public String pid = "";
    /** 1: the new name waits for review */
    public int unameChecking = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/gradeupdate";
        public int gradeId;
        public int source;

        private Input(int gradeId, int source) {
            __aClass = UserGradeUpdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.gradeId = gradeId;
            this.source = source;
        }

        public static Input buildInput(int gradeId, int source) {
            return new Input(gradeId, source);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("gradeId", gradeId);
            map.put("source", source);
            return map;
        }

        @Override
        public String toString() {
            // For example gradeId 3 and source 1 give the host followed by
            // /mcourse/user/gradeupdate?gradeId=3&source=1.
            return RequestUtil.getHost(__pid) + URL + "?" + "gradeId=" + gradeId + "&" + "source=" + source;
        }
    }
}
