/*
 * Claims the reward of a finished task node within a course through a POST of nodeId and courseId.
 * The outer class has no fields, so nothing of the reply is modelled beyond its type. The string
 * nodeId is passed as given, alongside the numeric courseId.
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
 * Takes the reward of a finished task.
 */
public class TaskGetReward implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/task/getreward";
        public String nodeId;
        public long courseId;

        private Input(String nodeId, long courseId) {
            __aClass = TaskGetReward.class;
            __url = URL;
            __method = METHOD_POST;
            this.nodeId = nodeId;
            this.courseId = courseId;
        }

        public static Input buildInput(String nodeId, long courseId) {
            return new Input(nodeId, courseId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("nodeId", nodeId);
            map.put("courseId", courseId);
            return map;
        }

        @Override
        public String toString() {
            // For example nodeId "n1" and courseId 5 give the host followed by
            // /mcourse/task/getreward?nodeId=n1&courseId=5.
            return RequestUtil.getHost(__pid) + URL + "?" + "nodeId=" + nodeId + "&" + "courseId=" + courseId;
        }
    }
}
