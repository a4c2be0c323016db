/*
 * Models the request for the course sold under a video and its reply: Input takes tId, bId and
 * skuId as strings and posts all three under those names, and the reply holds the SKU's id, name
 * and detail page, plus the fr and lastfrom strings.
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
 * The course sold under a video.
 */
public class GoodsVideoInfo implements Serializable {
    public String fr = "";
    public String lastfrom = "";
    public SkuInfo skuInfo = new SkuInfo();

    public static class SkuInfo implements Serializable {
        public long skuId = 0;
        public String skuName = "";
        public String skuDetailUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/goods/videoinfo";
        public String tId;
        public String bId;
        public String skuId;

        /**
         * The ids are kept as strings, even though the reply's skuId is a long, so callers pass
         * text and this class does no parsing.
         */
        private Input(String tId, String bId, String skuId) {
            __aClass = GoodsVideoInfo.class;
            __url = URL;
            __method = METHOD_POST;
            this.tId = tId;
            this.bId = bId;
            this.skuId = skuId;
        }

        public static Input buildInput(String tId, String bId, String skuId) {
            return new Input(tId, bId, skuId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("tId", tId);
            map.put("bId", bId);
            map.put("skuId", skuId);
            return map;
        }

        @Override
        public String toString() {
            // Prints all three ids after the host and the path.
            return RequestUtil.getHost(__pid) + URL + "?" + "tId=" + tId + "&" + "bId=" + bId + "&" + "skuId=" + skuId;
        }
    }
}
