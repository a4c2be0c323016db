package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Words suggested in the search box.
 */
public class Indexhotwords implements Serializable {
    public List<HotwordListItem> hotwordList = new ArrayList<>();

    public static class HotwordListItem implements Serializable {
        public String word = "";
        public String url = "";
    }
}
