package com.syronix.action.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syronix.action.base.BaseHybridPageAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import hybridcontroller.UIHybridInterface;

/**
 * "core_windowConfig": the page sets its window: status bar, title bar and title, screen on,
 * share button, back dialog, blocking back. Each option left at -1 (or absent) stays as it is.
 * Answers {@code {"code":0}}; 404 when no page screen hosts the web view. With a back dialog
 * the same callback later hears the button the user tapped.
 */
@FeAction(name = "core_windowConfig")
public class CoreWindowConfigAction extends BaseHybridPageAction {

    @Override
    public void onAction(Fragment page, Activity activity, JSONObject params,
                         HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (!(page instanceof UIHybridInterface)) {
            answer(returnCallback, 404, "no page screen");
            return;
        }
        WindowConfigBean bean;
        try {
            bean = new Gson().fromJson(params.toString(), WindowConfigBean.class);
        } catch (JsonParseException e) {
            answer(returnCallback, 400, "bad window config");
            return;
        }
        ((UIHybridInterface) page).setWindowConfig(bean, returnCallback);
        answer(returnCallback, 0, "");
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

    /** Window options a page sends; -1 = leave as is. */
    public static class WindowConfigBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 1 hide, 0 show. */
        public int hideStatusBar = -1;
        /** 1 hide, 0 show. */
        public int hideNavBar = -1;
        public String title;
        /** 1 keep the screen on, 0 not. */
        public int allLight = -1;
        /** 1 show, 0 hide; needs shareData. */
        public int showShareBtn = -1;
        public CoreShareWebAction.CommonShareBean shareData;
        public int showCustomBtn = -1;
        public String customBtnBgImg;
        /** 1 ask before going back, 0 not; needs dialogData. */
        public int backShowDialog = -1;
        public CoreShowDialogAction.DialogBean dialogData;
        /** 1 back is blocked, 0 allowed. */
        public int blockNavigateBack = -1;
        public String navBarBorderColor;
    }
}
