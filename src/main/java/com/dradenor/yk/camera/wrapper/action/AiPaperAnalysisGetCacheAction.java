/*
 * Answers the web page's "aiPaperAnalysisGetCache" request by looking up cached analysis results
 * for one interactId in the AiPaperAnalysisCacheManager singleton and replying through the page's
 * callback. A found JSONArray comes back as {"status":0,"data":[...]}, while an empty id or a
 * cache miss comes back as {"status":53003}. As in the other actions, each method defers to the
 * Robust PatchProxy redirect when it reports isSupported.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "aiPaperAnalysisGetCache")
public final class AiPaperAnalysisGetCacheAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 57874, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // optString yields "" rather than null for an absent key, so null only arises here when
        // params itself is null; both cases end up as "".
        String interactId = params != null ? params.optString("interactId") : null;
        if (interactId == null) {
            interactId = "";
        }
        // An empty id is rejected without touching the cache; with no callback the request is
        // simply dropped.
        if (interactId.length() == 0) {
            if (returnCallback != null) {
                returnCallback.call(fail());
                return;
            }
            return;
        }
        JSONArray resultByInteractId = AiPaperAnalysisCacheManager.Companion.getInstance().getResultByInteractId(interactId);
        if (returnCallback != null) {
            // Only a null result counts as a miss, so an empty array is still returned as a
            // success.
            returnCallback.call(resultByInteractId == null ? fail() : success(resultByInteractId));
        }
    }

    private final JSONObject success(JSONArray cachedData) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cachedData}, this, changeQuickRedirect, false, 57875, new Class[]{JSONArray.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject json = new JSONObject();
        json.put("status", 0);
        json.put("data", cachedData);
        return json;
    }

    /**
     * The failure reply holds only the status code and no data field.
     */
    private final JSONObject fail() throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57876, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject json = new JSONObject();
        json.put("status", 53003);
        return json;
    }
}
