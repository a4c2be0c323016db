package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * States of the app switches asked for; each field is named by its switch key.
 */
public class AppSwitchMatch implements Serializable {
    public AppSwitchItem alriLixErrorPage = new AppSwitchItem();
    public AppSwitchItem LoginFlutterOptimizeCom = new AppSwitchItem();
    public AppSwitchItem LiveLCRAPM = new AppSwitchItem();
    public AppSwitchItem liveStudyTaskCleanFlutterEngine = new AppSwitchItem();

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/app/switchmatch";
        public String switchValues;
        public long appVc;
        public long osVc;
        public long uid;

        private Input(String switchValues, long appVc, long osVc, long uid) {
            __aClass = AppSwitchMatch.class;
            __url = URL;
            __method = METHOD_POST;
            this.switchValues = switchValues;
            this.appVc = appVc;
            this.osVc = osVc;
            this.uid = uid;
        }

        public static Input buildInput(String switchValues, long appVc, long osVc, long uid) {
            return new Input(switchValues, appVc, osVc, uid);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("switchValues", switchValues);
            map.put("appVc", appVc);
            map.put("osVc", osVc);
            map.put("uid", uid);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "switchValues=" + switchValues + "&" + "appVc=" + appVc + "&" + "osVc=" + osVc + "&" + "uid=" + uid;
        }
    }
}
