/*
 * Describes one POST request that sends a class id, and the reply it is read into: a picture id
 * and a flag for a new name still under review. An Input can only be made through buildInput. Its
 * constructor sets the path, the method and the reply class. getParams and toString both build
 * their output from classId alone.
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
 * Changes the student number in class.
 */
public class NapiClassUpdate implements Serializable {
    /** picture id of an updated avatar */
    public String pid = "";
    /** 1: the new name waits for review */
    public int unameChecking = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/classupdate";
        public String classId;

        private Input(String classId) {
            // The reply class, path and method go into the inherited fields; classId is the only
            // value this input adds.
            __aClass = NapiClassUpdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.classId = classId;
        }

        /**
         * The constructor is private, so this factory is the only way to get an Input.
         */
        public static Input buildInput(String classId) {
            return new Input(classId);
        }

        @Override
        public Map<String, Object> getParams() {
            // Each call returns a new map, so a caller that edits it leaves the input unchanged. A
            // null classId is stored as a null value, which HashMap allows.
            Map<String, Object> map = new HashMap<>();
            map.put("classId", classId);
            return map;
        }

        @Override
        public String toString() {
            // For classId "42" this gives the host for __pid, followed by
            // /mcourse/user/classupdate?classId=42.
            return RequestUtil.getHost(__pid) + URL + "?" + "classId=" + classId;
        }
    }
}
