package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gray-release settings fetched at start: the user-center page, the discovery tab pages and the
 * feature switches.
 */
public class GrayLevel implements Serializable {
    public UserCenter userCenter = new UserCenter();
    /** 1: the discovery page shows the tabs of discoveryInfo; otherwise one page, discoveryPage. */
    public int isDiscoveryShowTab = 0;
    public DiscoveryInfo discoveryInfo = new DiscoveryInfo();
    public DiscoveryPage discoveryPage = new DiscoveryPage();
    public List<SwitchListItem> switchList = new ArrayList<>();

    public static class UserCenter implements Serializable {
        public String h5url = "";
    }

    public static class DiscoveryInfo implements Serializable {
        public List<SubDiscover> tabList = new ArrayList<>();
    }

    public static class DiscoveryPage implements Serializable {
        public String discoveryPageUrl = "";
    }

    public static class SubDiscover implements Serializable {
        public String name = "";
        public String pageUrl = "";
    }

    /** One feature switch: its key and whether it is on (match == 1). */
    public static class SwitchListItem implements Serializable {
        public String key = "";
        public int match = 0;
        public String value = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/app/graylevel";

        private Input() {
            __aClass = GrayLevel.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
