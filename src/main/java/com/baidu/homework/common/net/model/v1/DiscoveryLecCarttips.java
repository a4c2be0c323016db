/*
 * Asks the discovery cart-tips endpoint by POST with no parameters, and holds the cart count and
 * cart page from the answer, 0 and "" until set.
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
 * How many courses wait in the cart.
 */
public class DiscoveryLecCarttips implements Serializable {
    /** courses in the cart */
    public int leccartnum = 0;
    /** page of the cart */
    public String carturl = "";

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/discovery/leccarttips";

        private Input() {
            __aClass = DiscoveryLecCarttips.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // A new empty map on each call; there are no fields to send.
            Map<String, Object> map = new HashMap<>();
            return map;
        }

        @Override
        public String toString() {
            // Ends with a bare "?" since there are no parameters, giving host +
            // "/mcourse/discovery/leccarttips?".
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
