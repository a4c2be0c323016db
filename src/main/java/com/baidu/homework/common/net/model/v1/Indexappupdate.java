/*
 * Describes the answer of the home-page update check as a list of per-package update entries, and
 * builds its request through the nested Input, which posts to the update URL with no parameters.
 * Callers create the request only through buildInput, because the constructor is private.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页升级检查：每个页面（包名，如 "index"）一项升级信息。
 */
public class Indexappupdate implements Serializable {
    /**
     * Initialised to an empty list rather than null, so a freshly built object can be iterated
     * without a null check.
     */
    public List<PackageListItem> packageList = new ArrayList<>();

    public static class PackageListItem implements Serializable {
        /** 页面/包名，AppUpdateStoreInfo 按它存取 */
        public String packageName = "";
        /** 0 不需要升级，1 强制升级，2 建议升级 */
        public int needUpdate = 0;
        public String updateUrl = "";
        public String packMd5 = "";
        public String updateTitle = "";
        public String updateDesc = "";
        public String taskId = "";
        public List<String> guideStoreList = new ArrayList<>();
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/index/appupdate";

        private Input() {
            __aClass = Indexappupdate.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // Returns a new empty map on every call, because the request carries no body
            // parameters.
            return new HashMap<>();
        }
    }
}
