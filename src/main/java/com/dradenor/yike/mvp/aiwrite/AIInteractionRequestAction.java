/*
 * Forwards an AIInteractionRequest from the page over the LCS text connection whose id
 * AiWriteRequestIdConstant holds. When no connection id is stored, nothing is sent; a netError
 * event is pushed to the stored global callback instead. Otherwise the interaction service is told
 * the audioType first, and then the raw params JSON is sent as text.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.api.LcsNativeAPI;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import service.ServiceLocator;

import logging.Logger;

@FeAction(name = "AIInteractionRequest")
public final class AIInteractionRequestAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, final HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40732, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.i("tag5", "收到AIInteractionRequest的action");
        // An empty or null connection id means there is no open connection to send on, so the
        // request stops here.
        if (TextUtils.isEmpty(AiWriteRequestIdConstant.INSTANCE.getConnectionId())) {
            // The reply has the shape {"data":{"event":"netError"},"requestId":<current request
            // id>}; it goes to the global callback, not to this call's callback.
            JSONObject connectResult = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("event", "netError");
            connectResult.put("data", data);
            connectResult.put("requestId", AiWriteRequestIdConstant.INSTANCE.getRequestId());

            HybridWebView.ReturnCallback mAiwGlobalReturnCallback = AiWriteRequestIdConstant.INSTANCE.getMAiwGlobalReturnCallback();
            if (mAiwGlobalReturnCallback!=null) {
                mAiwGlobalReturnCallback.call(connectResult);
            }
            L.i("tag5", "AIInteractionRequest没有requestId");
            return;
        }
        if (params != null) {
            //然后发送socket

            int audioType = params.optInt("audioType");

            // optInt gives 0 when audioType is missing, and the service receives that value before
            // the message is sent.
            IAiWInteractActionService serviceAiw = ServiceLocator.getInstance().getService(IAiWInteractActionService.class);
            if (serviceAiw != null) {
                //看看此时的播放类型
                serviceAiw.dealActionService(audioType);
            }
            // params goes out unchanged, as its JSON string, on the stored connection.
            LcsNativeAPI.sendSimpleLcsText(AiWriteRequestIdConstant.INSTANCE.getConnectionId(), params.toString());
        }
    }

}
