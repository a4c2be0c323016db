/*
 * Web bridge action that a hybrid page calls under the name gotoLiveTeacherDetail. It reads a
 * target url and the fr, lastfrom and logpath values from the JSON data. It then appends those as
 * stat parameters to the parsed url, builds the full url and navigates to it.
 */
package com.baidu.homework.activity.live.teacher;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;

import stat.StatLogger;

import saleroute.PageNavigator;

@FeAction(name = "gotoLiveTeacherDetail")
public class GotoLiveTeacherDetailAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String URL = "url";
    private static final String TEACHER_ID = "teacher_id";
    private static final String TEACHER_NAME = "teacher_name";
    public static final String COURSE_ID = "course_id";

    @Override
    public void onAction(Activity act, JSONObject data, HybridWebView.ReturnCallback call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{act, data, call}, this, changeQuickRedirect, false, 2755, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // optString does not throw for a missing key, so absent fields never raise a JSONException
        // here.
        String url = data.optString(URL);
        String logPath = data.optString("logpath");
        String lastFrom = data.optString("lastfrom");
        data.optLong(COURSE_ID);
        data.optString(TEACHER_NAME);
        String from = data.optString("fr");
        data.optLong(TEACHER_ID);
        // An empty or missing url ends the action with no navigation.
        if (!TextUtil.isEmpty(url)) {
            // from comes from the fr key; the other two stat slots are passed as empty strings.
            PageNavigator.navigate(act, BelvoZoManager.buildUrl(
                    StatLogger.appendStatParams(StatLogger.parseUri(url), "", from, "", lastFrom, logPath)));
        }
    }
}
