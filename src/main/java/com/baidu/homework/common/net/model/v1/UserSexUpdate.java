/*
 * Posts the user's sex as a plain int; the class note gives 1 for male and 2 for female, but the
 * value is passed on unchecked. Unlike UserRegister, there is no Sex object and no null case here.
 * The reply has the same pid and unameChecking fields as the other user-update models, starting
 * empty and 0.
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
 * Changes the user's sex (1 male, 2 female).
 */
public class UserSexUpdate implements Serializable {
    /** picture id of an updated avatar */
    public String pid = "";
    /** 1: the new name waits for review */
    public int unameChecking = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/sexupdate";
        public int sex;

        private Input(int sex) {
            __aClass = UserSexUpdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.sex = sex;
        }

        public static Input buildInput(int sex) {
            return new Input(sex);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("sex", sex);
            return map;
        }

        @Override
        public String toString() {
            // For example sex 2 gives the host followed by /mcourse/user/sexupdate?sex=2.
            return RequestUtil.getHost(__pid) + URL + "?" + "sex=" + sex;
        }
    }
}
