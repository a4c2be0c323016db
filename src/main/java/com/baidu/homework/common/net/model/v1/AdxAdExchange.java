package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ads exchanged for a position (splash, new-user gift).
 */
public class AdxAdExchange implements Serializable {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        /** picture of the ad */
        public String img = "";
        /** page opened on a click */
        public String adurl = "";
        public String dyTplData = "";
        public String handlescheme = "";
        public List<String> rdposturl = new ArrayList<>();
        public List<String> thirdadurl = new ArrayList<>();
        public List<String> thirdclickurl = new ArrayList<>();
        public List<String> creativedisplayurl = new ArrayList<>();
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/adx/exchange";
        public String posId;
        public String adPos;

        private Input(String posId, String adPos) {
            __aClass = AdxAdExchange.class;
            __url = URL;
            __method = METHOD_POST;
            this.posId = posId;
            this.adPos = adPos;
        }

        public static Input buildInput(String posId, String adPos) {
            return new Input(posId, adPos);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("posId", posId);
            map.put("adPos", adPos);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "posId=" + posId + "&" + "adPos=" + adPos;
        }
    }
}
