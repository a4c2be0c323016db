/*
 * Web action "correctLoadSuc" that answers the page's load notice with its start-up data. When the
 * host is AITeachingRoomActivity it reads the PageConfig, parses its boot, question and extra
 * config strings into JSON objects and returns them together through the callback; any other
 * activity gets no answer.
 */
package com.dradenor.yike.ai.teaching.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.ai.teaching.AITeachingRoomActivity;
import com.dradenor.yike.ai.teaching.AITeachingUtil;
import com.dradenor.yike.ai.teaching.data.PageConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：页面初始化完成
 */
@FeAction(name = "correctLoadSuc")
public final class CorrectLoadSucAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject json, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 38186, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        AITeachingUtil.INSTANCE.getL().e("action", "correctLoadSuc json = " + json);
        if (activity instanceof AITeachingRoomActivity) {
            AITeachingUtil.INSTANCE.getL().e("action", "correctLoadSuc 执行");
            PageConfig pageConfig = ((AITeachingRoomActivity)activity).getPageConfig();
            JSONObject jsonObject = new JSONObject();
            // bootConfig and questionConfig must be JSON object text; an empty or malformed string
            // throws JSONException out of onAction and no answer is sent.
            jsonObject.put("bootConfig", new JSONObject(pageConfig.getBootConfig()));
            jsonObject.put("questionConfig", new JSONObject(pageConfig.getQuestionConfig()));
            JSONObject extraConfig = new JSONObject();
            // An empty extra config becomes {} instead, because new JSONObject("") would throw.
            if (pageConfig.getExtraConfig().length() != 0) {
                extraConfig = new JSONObject(pageConfig.getExtraConfig());
            }
            jsonObject.put("extraConfig", extraConfig);
            // With a null callback the built object is discarded.
            if (callback != null) {
                callback.call(jsonObject);
            }
        }
    }
}
