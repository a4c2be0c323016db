/*
 * Carries the hot search words for one grade and builds their request; Input keeps only gradeId,
 * and getParams posts it as the single parameter.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选课页搜索框的热词，第一个显示在搜索框里。
 */
public class Indexhotwords implements Serializable {
    /**
     * Initialised empty, so a newly built object always has a list to read.
     */
    public List<HotwordListItem> hotwordList = new ArrayList<>();

    public static class HotwordListItem implements Serializable {
        public String word = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/index/hotwords";
        public int gradeId;

        private Input(int gradeId) {
            __aClass = Indexhotwords.class;
            __url = URL;
            __method = METHOD_POST;
            this.gradeId = gradeId;
        }

        /**
         * This is the only way to create an Input, because the constructor is private.
         */
        public static Input buildInput(int gradeId) {
            return new Input(gradeId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("gradeId", gradeId);
            return map;
        }
    }
}
