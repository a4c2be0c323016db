package com.syronix.adsdk.order.model;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Places an order for the goods an ad offers. The answer says whether the user may buy
 * (canNotBuyReasonType 0 = yes), the order's pay status, the orders made and the page to open
 * next.
 */
public class Submitorder implements Serializable {
    public int canNotBuyReasonType = 0;
    public int payStatus = 0;
    public List<Long> orderIds = new ArrayList<>();
    public String newReturnURL = "";

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/trade/submitorder";
        public String skuId;
        public String adId;

        private Input(String skuId, String adId) {
            __aClass = Submitorder.class;
            __url = URL;
            __method = METHOD_POST;
            this.skuId = skuId;
            this.adId = adId;
        }

        public static Input buildInput(String skuId, String adId) {
            return new Input(skuId, adId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("skuId", skuId);
            map.put("adId", adId);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?skuId=" + skuId + "&adId=" + adId;
        }
    }
}
