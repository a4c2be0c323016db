/*
 * Holds a lesson outline: the tab list, the key of the tab the answer is for, that tab's lessons,
 * and two top-bar entries. Input asks the outline endpoint by POST with one tabKey. Null is turned
 * into "" before it is stored, so a freshly built Input never sends a null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.yike.home.gtc2.bean.MainGTCCourseInfo;
import com.dradenor.yike.home.gtc2.bean.MainGTCTabData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上课页大纲：课程分类、所选分类下的课节，以及课程表和下载入口。
 */
public class GTC2Outline implements Serializable {
    public List<MainGTCTabData> tabList = new ArrayList<>();
    /** 本次返回的分类 key */
    public String selectedKey = "";
    public List<MainGTCCourseInfo> lessonList = new ArrayList<>();
    /**
     * Both entries start non-null, so isHide can be called on them without a check.
     */
    public OlJumpDetail timeTable = new OlJumpDetail();
    public OlJumpDetail downloadCache = new OlJumpDetail();

    /** 顶栏入口：url 为跳转地址，hide 为 1 时隐藏 */
    public static class OlJumpDetail implements Serializable {
        public String url = "";
        public int hide = 0;

        public boolean isHide() {
            // Only 1 hides; 0, 2 or any other value shows the entry.
            return hide == 1;
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/gtc2/outline";
        public String tabKey;

        private Input(String tabKey) {
            __aClass = GTC2Outline.class;
            __url = URL;
            __method = METHOD_POST;
            // Null becomes "", so buildInput(null) sends tabKey "".
            this.tabKey = tabKey == null ? "" : tabKey;
        }

        public static Input buildInput(String tabKey) {
            return new Input(tabKey);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            // The body has the single key tabKey, which is null only if the public field is
            // changed after construction.
            map.put("tabKey", tabKey);
            return map;
        }
    }
}
