/*
 * Shows a score display for the liveCourseAnswerResult command. It passes the integer score to
 * RenlaZoManager's shared instance together with the activity's content root view. The content
 * view is looked up once and kept in a field on this action instance for later calls. Any
 * exception thrown here, including an unreadable score, is logged and does not propagate.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

import fenvilia.RenlaZoManager;

@FeAction(
        name = "liveCourseAnswerResult"
)
public class LiveFeScoreToastWebAction extends WebAction {

    /**
     * Holds the android.R.id.content view of the first activity this instance handled; later calls
     * reuse it without a new lookup.
     */
    private ViewGroup content;

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17794, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            DebugLogger.log(" LiveFeScoreToastWebAction data: " + params);
            // Without a score key nothing is shown. A score that cannot be read as an int makes
            // getInt throw, and the catch below logs it.
            if (activity != null && params.has("score")) {
                int score = params.getInt("score");
                if (this.content == null) {
                    this.content = (ViewGroup) activity.findViewById(android.R.id.content);
                }
                RenlaZoManager.getInstance().show(activity, this.content, score);
            }
        } catch (Exception e) {
            DebugLogger.log(" LiveFeScoreToastWebAction error: " + Log.getStackTraceString(e));
        }

    }
}
