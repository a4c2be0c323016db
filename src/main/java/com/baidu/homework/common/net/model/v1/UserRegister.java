/*
 * Registers a new user by posting sex, grade id and a source code, and reads back the new uid,
 * which starts at 0. Sex is held as a Sex object and is turned into a number only in getParams.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the new user with sex and grade.
 */
public class UserRegister implements Serializable {
    public long uid = 0;

    public static class Input extends InputBase {
        public static final String URL = "/session/register";
        public Sex sex;
        public int gradeId;
        public int source;

        private Input(Sex sex, int gradeId, int source) {
            __aClass = UserRegister.class;
            __url = URL;
            __method = METHOD_POST;
            this.sex = sex;
            this.gradeId = gradeId;
            this.source = source;
        }

        public static Input buildInput(Sex sex, int gradeId, int source) {
            return new Input(sex, gradeId, source);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            // A null sex is sent as 0; otherwise the number comes from getSexType.
            map.put("sex", sex == null ? 0 : sex.getSexType());
            map.put("gradeId", gradeId);
            map.put("source", source);
            return map;
        }

        @Override
        public String toString() {
            // Prints the Sex object's own string form, not the getSexType number that getParams
            // sends.
            return RequestUtil.getHost(__pid) + URL + "?" + "sex=" + sex + "&" + "gradeId=" + gradeId + "&" + "source=" + source;
        }
    }
}
