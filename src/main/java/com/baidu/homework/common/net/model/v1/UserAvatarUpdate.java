/*
 * Points the user's avatar at a picture that is already uploaded, named by its picture id, through
 * a POST of that id. The reply carries a pid and an unameChecking flag, which start empty and 0.
 * The Input's own pid is a different field from the inherited __pid that toString uses to pick the
 * host.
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
 * Changes the avatar to an uploaded picture.
 */
public class UserAvatarUpdate implements Serializable {
    /** picture id of an updated avatar */
    public String pid = "";
    /** 1: the new name waits for review */
    public int unameChecking = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/avatarupdate";
        public String pid;

        private Input(String pid) {
            __aClass = UserAvatarUpdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.pid = pid;
        }

        public static Input buildInput(String pid) {
            return new Input(pid);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("pid", pid);
            return map;
        }

        @Override
        public String toString() {
            // getHost receives the inherited __pid, while the query carries this Input's pid
            // field.
            return RequestUtil.getHost(__pid) + URL + "?" + "pid=" + pid;
        }
    }
}
