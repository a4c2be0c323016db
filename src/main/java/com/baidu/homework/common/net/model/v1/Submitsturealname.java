/*
 * Sends the student's real name as a POST and reads back a boolean status that starts false. Input
 * has two constructors. The private one, reached only through buildInput, fixes encode at 0, while
 * the public one lets the caller set encode directly. getParams always sends both studentName and
 * encode, and this class never encodes the name itself, so any encoded form must be made before
 * the Input is built.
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
 * Sends the student's real name.
 */
public class Submitsturealname implements Serializable {
    /** true: the name was taken */
    public boolean status = false;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/submitrealname";
        public String studentName;
        /** 1: studentName is sent as Base64 of its UTF-8 bytes; 0: as typed. */
        public int encode;

        private Input(String studentName) {
            // Delegates so that the reply type, path and method are set in one place;
            // buildInput(name) therefore always ends with encode 0.
            this(studentName, 0);
        }

        public Input(String studentName, int encode) {
            __aClass = Submitsturealname.class;
            __url = URL;
            __method = METHOD_POST;
            this.studentName = studentName;
            this.encode = encode;
        }

        public static Input buildInput(String studentName) {
            return new Input(studentName);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("studentName", studentName);
            map.put("encode", encode);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "studentName=" + studentName + "&encode=" + encode;
        }
    }
}
