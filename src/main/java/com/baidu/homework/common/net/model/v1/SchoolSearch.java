/*
 * Searches schools by a typed keyword and holds the matches as SchoolItem entries, the same type
 * the recommend reply uses. buildInput stores the keyword, getParams sends it under "keyword", and
 * toString shows it after the path.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.model.v1.common.SchoolItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schools whose name contains the typed words.
 */
public class SchoolSearch implements Serializable {
    public List<SchoolItem> list = new ArrayList<>();

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/schoolsearch";
        public String keyword;

        private Input(String keyword) {
            __aClass = SchoolSearch.class;
            __url = URL;
            __method = METHOD_POST;
            this.keyword = keyword;
        }

        public static Input buildInput(String keyword) {
            return new Input(keyword);
        }

        @Override
        public Map<String, Object> getParams() {
            // The keyword goes in unchanged: an empty or null keyword is still put under its key.
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", keyword);
            return map;
        }

        @Override
        public String toString() {
            // For keyword "abc" this gives the host, then /mcourse/user/schoolsearch?keyword=abc.
            return RequestUtil.getHost(__pid) + URL + "?" + "keyword=" + keyword;
        }
    }
}
