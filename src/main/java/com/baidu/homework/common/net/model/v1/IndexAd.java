/*
 * Models the home-page ad request and its reply. Input carries the ad position, the register and
 * login states, the pop type and an oaid string, and posts all five under their own names. The
 * reply holds two Ad records of the same type, the pop-up and the discovery bubble, so fields such
 * as adMaxNum exist on both.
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
 * Ads of the home page: the pop-up and the discovery bubble.
 */
public class IndexAd implements Serializable {
    public Ad popUpAdInfo = new Ad();
    public Ad discoveryBubbleAdInfo = new Ad();

    /**
     * Each of the two ad slots uses this record; tagId is a long and adMaxNum an int count.
     */
    public static class Ad implements Serializable {
        public String adImg = "";
        public String adUrl = "";
        /** most times the pop-up is shown */
        public int adMaxNum = 0;
        public String fr = "";
        public String lastfrom = "";
        public String handlescheme = "";
        public String projectName = "";
        public String pvid = "";
        public String ykFrom = "";
        public long tagId = 0;
        /**
         * Lists of address strings, which stay empty rather than null until a reply fills them.
         */
        public List<String> rdposturl = new ArrayList<>();
        public List<String> thirdadurl = new ArrayList<>();
        public PureImg pureImg = new PureImg();

        public static class PureImg implements Serializable {
            /** picture of the grade-upgrade pop-up */
            public String adImg = "";
            public int urlType = 0;
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/ad/index";
        public int adPosition;
        public int isRegister;
        public int loginState;
        public int popType;
        public String oaid;

        /**
         * Values are kept as given; an oaid of null is put into the map as null and is printed as
         * the word null by toString.
         */
        private Input(int adPosition, int isRegister, int loginState, int popType, String oaid) {
            __aClass = IndexAd.class;
            __url = URL;
            __method = METHOD_POST;
            this.adPosition = adPosition;
            this.isRegister = isRegister;
            this.loginState = loginState;
            this.popType = popType;
            this.oaid = oaid;
        }

        public static Input buildInput(int adPosition, int isRegister, int loginState, int popType, String oaid) {
            return new Input(adPosition, isRegister, loginState, popType, oaid);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("adPosition", adPosition);
            map.put("isRegister", isRegister);
            map.put("loginState", loginState);
            map.put("popType", popType);
            map.put("oaid", oaid);
            return map;
        }

        @Override
        public String toString() {
            // All five values go into the readable form, in the order the constructor takes them.
            return RequestUtil.getHost(__pid) + URL + "?" + "adPosition=" + adPosition + "&" + "isRegister=" + isRegister + "&" + "loginState=" + loginState + "&" + "popType=" + popType + "&" + "oaid=" + oaid;
        }
    }
}
