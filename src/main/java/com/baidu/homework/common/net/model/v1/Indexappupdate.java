package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Whether a newer app version is there, per package.
 */
public class Indexappupdate implements Serializable {
    public List<UpdateItem> updateList = new ArrayList<>();

    public static class UpdateItem implements Serializable {
        /** app the entry is about ("index" for this app) */
        public String packageName = "";
        /** 0 none, 1 forced (the banner takes all clicks), 2 optional */
        public int needUpdate = 0;
        public String title = "";
        public String content = "";
        /** page or package of the new version */
        public String url = "";
        public String version = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/index/appupdate";
        public String packageName;
        public int vc;

        private Input(String packageName, int vc) {
            __aClass = Indexappupdate.class;
            __url = URL;
            __method = METHOD_POST;
            this.packageName = packageName;
            this.vc = vc;
        }

        public static Input buildInput(String packageName, int vc) {
            return new Input(packageName, vc);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("packageName", packageName);
            map.put("vc", vc);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "packageName=" + packageName + "&" + "vc=" + vc;
        }
    }
}
