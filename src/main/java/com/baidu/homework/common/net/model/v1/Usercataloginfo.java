/*
 * Fetches extra entries of the user center through a POST with no parameters. The reply holds one
 * Raccoon entry with a jump URL, an icon and a title. It is created non-null with empty strings,
 * so it can be read before any reply fills it.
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
 * Extra entries of the user center.
 */
public class Usercataloginfo implements Serializable {
    public Raccoon raccoon = new Raccoon();

    /**
     * One entry's link target, icon and title, each starting as an empty string.
     */
    public static class Raccoon implements Serializable {
        public String jumpUrl = "";
        public String icon = "";
        public String title = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/cataloginfo";

        private Input() {
            __aClass = Usercataloginfo.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            return map;
        }

        @Override
        public String toString() {
            // Ends in a bare question mark, since no parameters follow.
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
