package com.syronix.action.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.google.gson.Gson;
import com.syronix.action.base.BaseHybridPageAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * "core_showDialog": shows a dialog with the page's title, text and one or two buttons, and
 * answers which button was tapped: {@code {"code":0,"data":{"button":0}}} for the left
 * (cancel) button, 1 for the right (confirm) one, -1 when dismissed another way.
 */
@FeAction(name = "core_showDialog")
public class CoreShowDialogAction extends BaseHybridPageAction {

    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;
    public static final int BUTTON_NONE = -1;

    @Override
    public void onAction(Fragment page, Activity activity, JSONObject params,
                         HybridWebView.ReturnCallback returnCallback) throws JSONException {
        DialogBean bean = new Gson().fromJson(params.toString(), DialogBean.class);
        showDialog(activity, bean, returnCallback, null);
    }

    /**
     * Shows the dialog; the page's callback hears the button, then {@code afterRight} runs when
     * the right button was tapped.
     */
    public static AlertDialog showDialog(Activity activity, DialogBean bean, HybridWebView.ReturnCallback callback,
                                         Runnable afterRight) {
        if (activity == null || activity.isFinishing() || bean == null) {
            answer(callback, BUTTON_NONE);
            return null;
        }
        final boolean[] answered = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(bean.title)
                .setMessage(bean.content)
                .setCancelable(bean.cancelable);
        if (!TextUtils.isEmpty(bean.leftBtn)) {
            builder.setNegativeButton(bean.leftBtn, (d, w) -> {
                answered[0] = true;
                answer(callback, BUTTON_LEFT);
            });
        }
        builder.setPositiveButton(TextUtils.isEmpty(bean.rightBtn) ? "确定" : bean.rightBtn, (d, w) -> {
            answered[0] = true;
            answer(callback, BUTTON_RIGHT);
            if (afterRight != null) {
                afterRight.run();
            }
        });
        builder.setOnDismissListener(d -> {
            if (!answered[0]) {
                answer(callback, BUTTON_NONE);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static void answer(HybridWebView.ReturnCallback callback, int button) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("data", new JSONObject().put("button", button));
        } catch (JSONException ignored) {
        }
        callback.call(json);
    }

    /** A dialog a page asks for. */
    public static class DialogBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title = "";
        public String content = "";
        /** Left (cancel) button text; none means one button. */
        public String leftBtn = "";
        /** Right (confirm) button text. */
        public String rightBtn = "";
        public boolean cancelable = true;
    }
}
