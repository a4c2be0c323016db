/*
 * Models the student's lesson calendar page: a POST carrying one date string returns a theme,
 * which holds the background picture URL, and a sell entry with an image and a link. Both nested
 * objects start non-null with empty strings, so theme.url or sellInfo.imgUrl can be read on a
 * fresh instance without a null check. The date is passed on exactly as given, with no formatting
 * or check here.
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
 * Calendar page of the student's lessons.
 */
public class Stuinclassindex implements Serializable {
    public Theme theme = new Theme();
    public SellInfo sellInfo = new SellInfo();

    public static class Theme implements Serializable {
        /** background picture of the calendar */
        public String url = "";
    }

    public static class SellInfo implements Serializable {
        public String imgUrl = "";
        public String jumpUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/inclassindex";
        public String date;

        private Input(String date) {
            __aClass = Stuinclassindex.class;
            __url = URL;
            __method = METHOD_POST;
            this.date = date;
        }

        public static Input buildInput(String date) {
            return new Input(date);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("date", date);
            return map;
        }

        @Override
        public String toString() {
            // Joins the host that RequestUtil.getHost gives for the inherited __pid with the path,
            // then adds the date unencoded, the same value that getParams sends.
            return RequestUtil.getHost(__pid) + URL + "?" + "date=" + date;
        }
    }
}
