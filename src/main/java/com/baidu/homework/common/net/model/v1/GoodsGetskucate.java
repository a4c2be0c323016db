package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * School stages and grades a user can choose.
 */
public class GoodsGetskucate implements Serializable {
    public String cateTitle = "";
    /** page chosen grades open */
    public String gradePopUpUri = "";
    public CateList cateList = new CateList();
    public BubbleInfo bubbleInfo = new BubbleInfo();

    public static class CateList implements Serializable {
        public String subTitle = "";
        public List<XuebuListItem> xuebuList = new ArrayList<>();

        public static class XuebuListItem implements Serializable {
            public String xuebuName = "";
            public String tips = "";
            public List<GradeListItem> gradeList = new ArrayList<>();

            public static class GradeListItem implements Serializable {
                public int gradeId = 0;
                public String gradeName = "";
            }
        }
    }

    public static class BubbleInfo implements Serializable {
        public boolean isNeedBubble = false;
        public String bubbleContent = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/goods/skucate";
        public int source;
        public int isFilter;

        private Input(int source, int isFilter) {
            __aClass = GoodsGetskucate.class;
            __url = URL;
            __method = METHOD_POST;
            this.source = source;
            this.isFilter = isFilter;
        }

        public static Input buildInput(int source, int isFilter) {
            return new Input(source, isFilter);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("source", source);
            map.put("isFilter", isFilter);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "source=" + source + "&" + "isFilter=" + isFilter;
        }
    }
}
