/*
 * Opens a lesson material screen when a web page fires the "openResource" action. Six string
 * fields are read from the action's JSON parameters and passed to
 * LessonMaterialActivity.createIntent. The resulting intent is started from the calling activity.
 * Keys that are absent give optString's default instead of throwing. A null activity or null
 * parameters end the action without doing anything.
 */
package com.dradenor.yike.senior.secondpage.material.action;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.senior.secondpage.material.LessonMaterialActivity;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "openResource")
public class OpenResourceAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jSONObject,
                         HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // When the patch proxy reports that a replacement for this method has handled the call,
        // the body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, returnCallback}, this, changeQuickRedirect, false, 57045, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // returnCallback is not invoked on any path, including this early exit.
        if (activity == null || jSONObject == null) {
            return;
        }
        // params: { title:, type:, name:, size:, icon:, url: }
        String title = jSONObject.optString("title");
        String type = jSONObject.optString("type");
        String name = jSONObject.optString("name");
        String size = jSONObject.optString("size");
        String icon = jSONObject.optString("icon");
        String url = jSONObject.optString("url");
        // The intent is started from the activity that received the action, so the material screen
        // opens on top of it.
        Intent intent = LessonMaterialActivity.createIntent(activity, title, type, name, size, icon, url);
        activity.startActivity(intent);
    }
}
