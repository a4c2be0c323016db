/*
 * Handles AIZMSPlayerOpen by asking the interaction service to initialise the real-time digital
 * human SDK and then replying {"status":1} to the page.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import service.ServiceLocator;

import logging.Logger;

@FeAction(name = "AIZMSPlayerOpen")
public final class AIZMSPlayerOpenAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40747, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // params is not read, so null params still run the setup.
        IAiWInteractActionService serviceAiw = ServiceLocator.getInstance().getService(IAiWInteractActionService.class);
        if (serviceAiw != null) {
            //初始化实时数字人sdk
            serviceAiw.initZmsSoundSdk();
        }
        L.i("tag5", "初始化流媒体");
        JSONObject receiveOBj = new JSONObject();
        // Status 1 is sent whether or not a service was found, so it does not show whether
        // initZmsSoundSdk ran.
        receiveOBj.put("status", 1);
        if (callback != null) {
            callback.call(receiveOBj);
        }

    }

}
