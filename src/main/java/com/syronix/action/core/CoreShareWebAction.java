package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.google.gson.Gson;
import com.syronix.action.base.BaseHybridPageAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import hybridcontroller.UIHybridInterface;

/**
 * "core_share": shares what the page gives (title, text, link, image). With {@code showBtn: 1}
 * the page's title bar gets a share button that shares it when tapped; otherwise the share sheet
 * opens at once. Answers {@code {"code":0}} once the share sheet opened, 500 when it could not.
 */
@FeAction(name = "core_share")
public class CoreShareWebAction extends BaseHybridPageAction {

    @Override
    public void onAction(Fragment page, Activity activity, JSONObject params,
                         HybridWebView.ReturnCallback returnCallback) throws JSONException {
        CommonShareBean bean = new Gson().fromJson(params.toString(), CommonShareBean.class);
        if (params.optInt("showBtn", 0) == 1 && page instanceof UIHybridInterface) {
            ((UIHybridInterface) page).showShareButton(bean);
            answer(returnCallback, 0, "");
            return;
        }
        onActionImpl(activity, bean, returnCallback);
    }

    /** Opens the system share sheet with the bean's text and link. */
    public static void onActionImpl(Activity activity, CommonShareBean data, HybridWebView.ReturnCallback callback) {
        if (activity == null || data == null) {
            answer(callback, 400, "nothing to share");
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(data.content)) {
            text.append(data.content);
        }
        if (!TextUtils.isEmpty(data.url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(data.url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, data.title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(send, data.title));
            answer(callback, 0, "");
        } catch (Exception e) {
            answer(callback, 500, "share failed");
        }
    }

    private static void answer(HybridWebView.ReturnCallback callback, int code, String msg) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException ignored) {
        }
        callback.call(json);
    }

    /** Share data a page sends. */
    public static class CommonShareBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title = "";
        public String content = "";
        public String url = "";
        public String img = "";
    }
}
