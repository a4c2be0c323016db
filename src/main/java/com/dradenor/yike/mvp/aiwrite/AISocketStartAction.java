/*
 * Handles AISocketStart by asking the interaction service to open the LCS connection. If no
 * service is registered, nothing happens.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

import service.ServiceLocator;

import logging.Logger;

@FeAction(name = "AISocketStart")
public final class AISocketStartAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40734, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.i("", "收到action AISocketStart");
        // The params content is never read; any non-null object, even an empty one, triggers the
        // connection, while null skips it.
        if (params != null) {
            //开启AIWrite通讯连接
            IAiWInteractActionService serviceAiw = ServiceLocator.getInstance().getService(IAiWInteractActionService.class);
            if (serviceAiw != null) {
                // Connection setup is left entirely to the service, and this action sends no reply
                // through callback.
                serviceAiw.initLcsSocketConnection();
            }
        }


    }
}
