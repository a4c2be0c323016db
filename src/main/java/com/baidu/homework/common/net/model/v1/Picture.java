/*
 * Declares the upload request for a picture and the reply that holds the stored picture's id and
 * size. The Input takes no arguments, so getParams returns an empty map and toString stops right
 * after the question mark.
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
 * A picture uploaded as the multipart part "image".
 */
public class Picture implements Serializable {
    /** id of the stored picture */
    public String pid = "";
    /**
     * Size of the stored picture, 0 until a reply sets it.
     */
    public int width = 0;
    public int height = 0;

    public static class Input extends InputBase {
        public static final String URL = "/pic/upload";

        private Input() {
            __aClass = Picture.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // Empty on every call, because no field of this input becomes a parameter.
            Map<String, Object> map = new HashMap<>();
            return map;
        }

        @Override
        public String toString() {
            // With nothing to append, the string ends in "?".
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
