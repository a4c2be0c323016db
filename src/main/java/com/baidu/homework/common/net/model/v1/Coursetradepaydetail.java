package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses of a paid order.
 */
public class Coursetradepaydetail implements Serializable {
    public List<CourseItem> course = new ArrayList<>();

    public static class CourseItem implements Serializable {
        public long courseId = 0;
        public String courseName = "";
        /** 1: paid in full */
        public int payType = 0;
        /** the class's QQ group number */
        public String qq = "";
        /** the key that joins the QQ group; empty: no group to join */
        public String qqKey = "";
        /** the course's page; empty: the lesson main page opens */
        public String jmpUrlForCourseIndex = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/trade/paydetail";
        public long orderId;

        private Input(long orderId) {
            __aClass = Coursetradepaydetail.class;
            __url = URL;
            __method = METHOD_POST;
            this.orderId = orderId;
        }

        public static Input buildInput(long orderId) {
            return new Input(orderId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "orderId=" + orderId;
        }
    }
}
