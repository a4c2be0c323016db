/*
 * Holds a task-switch check and the request that performs it. StudyTaskSwitch is the result, and
 * its single int field match defaults to 0. Input targets a fixed path with no app id in it. It
 * sends no parameters, so getParams returns an empty map and toString ends at a bare "?". As in
 * the other request models, each method first gives PatchProxy the chance to supply the result.
 */
package com.syronix.airclass.net.model;

import androidx.annotation.NonNull;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StudyTaskSwitch implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

	public int match = 0;

	@NonNull
	@Override
	public String toString() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20906, new Class[0], String.class);
		if (result.isSupported) { return (String) result.result; }

		StringBuilder sb = new StringBuilder();
		sb.append("@match=").append(match);
		return sb.toString();
	}

    public static class Input extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;


        /**
         * Sets the base-class request fields: result class, fixed path, empty pid, method code 1;
         * the constructor is private, so buildInput is the only way to obtain an instance.
         */
        private Input() {
            __aClass = StudyTaskSwitch.class;
            __url = "/mcourse/task/switch";
            __pid = "";
            __method = 1;
        }

        public static Input buildInput() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],null, changeQuickRedirect, true, 20909, new Class[0], Input.class);
            if (result.isSupported) { return (Input) result.result; }

            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20907, new Class[0], Map.class);
            if (result.isSupported) { return (Map) result.result; }

            // A new empty map is returned on each call, so the request sends no parameters.
            Map<String, Object> map = new HashMap();
            return map;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20908, new Class[0], String.class);
            if (result.isSupported) { return (String) result.result; }

            StringBuilder sb = new StringBuilder();
            // The path is repeated here rather than read from a constant, so changing the URL
            // means editing both this line and the constructor; the result is the pid prefix plus
            // "/mcourse/task/switch?".
            sb.append(RequestUtil.getPidPrefix(__pid)).append("/mcourse/task/switch");
            sb.append("?");
            return sb.toString();
        }
    }
}
