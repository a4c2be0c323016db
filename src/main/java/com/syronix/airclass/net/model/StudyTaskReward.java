/*
 * Describes the reward attached to a study task and the request that fetches it. StudyTaskReward
 * is the result model: type, quantity, image address, label, description and content, each preset
 * to 0 or an empty string. Input carries a task id and a `__xunjian__` value to a path that
 * includes the app id. Callers get an Input only through buildInput; getParams supplies the
 * request parameters and toString renders the same request as a query string. Every method first
 * offers the call to PatchProxy with its own index, and returns the patch's result in place of the
 * body when that result is supported.
 */
package com.syronix.airclass.net.model;

import androidx.annotation.NonNull;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.infra.commoncore.appinfo.BaseAppInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StudyTaskReward implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 奖励类型 */
	public int type = 0;

    /** 奖励数量 */
	public long quantity = 0;

    /** 图片地址 */
	public String imageUrl = "";

    /** 奖励标签 */
	public String reward = "";

    /** 奖励描述 */
	public String desc = "";

	public String rewardContent = ""; // 奖励内容

	@NonNull
	@Override
	public String toString() {
		// When a registered patch handles index 20902, its string is returned and the body below
		// never runs.
		PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20902, new Class[0], String.class);
		if (result.isSupported) { return (String) result.result; }

		StringBuilder sb = new StringBuilder();
		// Fields are joined with no separator beyond the "@name=" markers, e.g. type 1 and
		// quantity 3 start the string "@type=1@quantity=3@imageUrl=…"; rewardContent is not part
		// of the output.
		sb.append("@type=").append(type);
		sb.append("@quantity=").append(quantity);
		sb.append("@imageUrl=").append(imageUrl);
		sb.append("@reward=").append(reward);
		sb.append("@desc=").append(desc);
		return sb.toString();
	}

    public static class Input extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Built once when the class is initialised, so the app id must already be available then;
         * for an app id X the path is "/mcourse/X/task/reward".
         */
        public static final String URL = "/mcourse" + "/" + BaseAppInfo.getInstance().getAppId() + "/task/reward";
     public Long taskId;
     public String __xunjian__; 


        /**
         * Fills the base-class request fields (result class, path, empty pid, method code 1)
         * before storing the two arguments.
         */
        private Input(Long taskId, String __xunjian__) {
            __aClass = StudyTaskReward.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.taskId = taskId;
            this.__xunjian__ = __xunjian__;
        }

        public static Input buildInput(Long taskId, String __xunjian__) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{taskId, __xunjian__},null, changeQuickRedirect, true, 20905, new Class[]{Long.class, String.class}, Input.class);
            if (result.isSupported) { return (Input) result.result; }

            return new Input(taskId, __xunjian__);
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20903, new Class[0], Map.class);
            if (result.isSupported) { return (Map) result.result; }

            // Both keys are always put, even when a value is null, which HashMap accepts.
            Map<String, Object> map = new HashMap();
            map.put("taskId", taskId);
            map.put("__xunjian__", __xunjian__);
            return map;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20904, new Class[0], String.class);
            if (result.isSupported) { return (String) result.result; }

            StringBuilder sb = new StringBuilder();
            // For taskId 7 and `__xunjian__` "a" this yields the pid prefix, then
            // "/mcourse/X/task/reward?&taskId=7&__xunjian__=a"; the "&" directly after "?" comes
            // from each parameter being written with a leading "&".
            sb.append(RequestUtil.getPidPrefix(__pid)).append(URL).append("?");
            sb.append("&").append("taskId=")
                    .append(taskId);
            sb.append("&").append("__xunjian__=")
                    .append(__xunjian__);
            return sb.toString();
        }
    }
}
