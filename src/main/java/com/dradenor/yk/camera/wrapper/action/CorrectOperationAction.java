/*
 * Answers the web page's "teachingMaterialsCorrectOperation" request, which reads or deletes
 * entries keyed by interactId in the CameraWrapperCacheManager singleton. onAction checks the
 * activity and params, copies the "interactIds" array into a string list, then branches on "type":
 * 1 fetches a map from interactId to JSONObject, and 2 cleans those ids. feCallback wraps a status
 * and the optional map into the reply sent through the callback. Both methods defer to the Robust
 * PatchProxy redirect when it reports isSupported.
 */
package com.dradenor.yk.camera.wrapper.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.yk.camera.wrapper.cache.CameraWrapperCacheManager;
import com.dradenor.yk.camera.wrapper.utils.ArcLogUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "teachingMaterialsCorrectOperation")
public final class CorrectOperationAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are values of the request's "type" field; the reply statuses are the separate literals
     * 1, 2 and 101.
     */
    private final int RESULT_CODE_CLEAN_DATA = 2;
    private final int RESULT_CODE_GET_DATA = 1;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 57904, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ArcLogUtil.Companion.i("--YkCorrectCameraTag---", "teachingMaterialsCorrectOperation onAction:params=" + params);
        // A missing callback is only logged and the operation still runs, since every later reply
        // has its own null check.
        if (returnCallback == null) {
            ArcLogUtil.Companion.e("--YkCorrectCameraTag---", "teachingMaterialsCorrectOperation 参数错误 returnCallback is null");
        }
        if (activity == null) {
            return;
        }
        // Absent params get status 101 with no data.
        if (params == null) {
            ArcLogUtil.Companion.e("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 params is null");
            if (returnCallback != null) {
                returnCallback.call(feCallback(101, null));
                return;
            }
            return;
        }
        // optInt gives 0 when "type" is missing or not numeric, which matches neither branch
        // below, so such a request gets no reply.
        int type = params.optInt("type");
        JSONArray interactIdArray = params.optJSONArray("interactIds");
        ArrayList<String> interactIdList = null;
        // Entries are copied as strings in array order, with no dedup or emptiness check.
        if (interactIdArray != null && interactIdArray.length() > 0) {
            interactIdList = new ArrayList<>(interactIdArray.length());
            int length = interactIdArray.length();
            int i = 0;
            while (i < length) {
                interactIdList.add(interactIdArray.optString(i));
                i++;
            }
        }
        // An empty or absent id list ends the request after logging, without calling the callback.
        if (interactIdList == null || interactIdList.isEmpty()) {
            ArcLogUtil.Companion.e("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 interactIds is null");
            return;
        }
        if (type == this.RESULT_CODE_GET_DATA) {
            Map<String, JSONObject> pidByInteractId = CameraWrapperCacheManager.Companion.getInstance().getPidByInteractId(interactIdList);
            // An empty map replies status 2; otherwise status 1 carries the map, e.g. a map
            // holding only key "a" becomes {"status":1,"data":{"a":{...}}}.
            if (pidByInteractId.isEmpty()) {
                if (returnCallback != null) {
                    returnCallback.call(feCallback(2, null));
                }
            } else if (returnCallback != null) {
                returnCallback.call(feCallback(1, pidByInteractId));
            }
        } else if (type == this.RESULT_CODE_CLEAN_DATA) {
            // The boolean from cleanPidByInteractId picks status 1 for true and 2 for false, and
            // no data is sent either way.
            if (CameraWrapperCacheManager.Companion.getInstance().cleanPidByInteractId(interactIdList)) {
                if (returnCallback != null) {
                    returnCallback.call(feCallback(1, null));
                }
            } else if (returnCallback != null) {
                returnCallback.call(feCallback(2, null));
            }
        }
    }

    private final JSONObject feCallback(int status, Map<String, ? extends JSONObject> data) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(status), data}, this, changeQuickRedirect, false, 57905, new Class[]{Integer.TYPE, Map.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject json = new JSONObject();
        json.put("status", status);
        // org.json's put with a null value removes the key, so replies without a map have no
        // "data" field at all rather than a JSON null.
        json.put("data", data != null ? new JSONObject(data) : null);
        return json;
    }
}
