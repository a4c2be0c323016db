package com.baidu.homework.belvozo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hooks of a hybrid page view into the actions its page calls.
 */
public class HybridPageListener {

    /**
     * Sees each action a page calls before it runs. The default runs it on the page's activity;
     * override to run something around it (call super to keep running it), or to skip it.
     */
    public static class SkipAction {
        public void handleAction(WebAction action, JSONObject ext, HybridWebView.ReturnCallback callback) {
            if (action == null) {
                return;
            }
            Activity activity = callback == null || callback.getWebview() == null
                    ? null : findActivity(callback.getWebview().getContext());
            try {
                action.onAction(activity, ext, callback);
            } catch (JSONException e) {
                Log.w("HybridPageListener", "action failed on its data", e);
            }
        }

        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
