/*
 * Answers the web page's "aiPaperAnalysisClearCache" request by emptying the shared
 * AiPaperAnalysisCacheManager singleton, then replying through the page's callback if one was
 * given. Each method first offers the call to Robust's PatchProxy; when the redirect reports
 * isSupported, its result is used and the body below is skipped.
 */
package com.dradenor.yk.camera.wrapper.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.yk.camera.wrapper.cache.AiPaperAnalysisCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "aiPaperAnalysisClearCache")
public final class AiPaperAnalysisClearCacheAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 57872, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing runs before the reply, so the page hears back only after clearAll returns; a
        // null callback still clears the cache.
        AiPaperAnalysisCacheManager.Companion.getInstance().clearAll();
        if (returnCallback != null) {
            returnCallback.call(success());
        }
    }

    /**
     * Builds the reply {"status":0}, which carries no data field.
     */
    private final JSONObject success() throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57873, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject json = new JSONObject();
        json.put("status", 0);
        return json;
    }
}
