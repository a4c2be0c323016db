/*
 * Handles AISocketStop by marking the AI write state inactive, closing the LCS connection and
 * telling the interaction service to reset with entrance type 0. Unlike most of the other actions
 * here, it runs its steps even when params is null.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.api.LcsNativeAPI;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.people.TxPeopleConstant;

import org.json.JSONObject;

import service.ServiceLocator;

import logging.Logger;

@FeAction(name = "AISocketStop")
public final class AISocketStopAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40735, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.i("", "关闭socket链接");
        //关闭AIWrite通讯连接
        TxPeopleConstant.Companion.setCurrentAiWriteState(false);
        // The connection is closed with the stored id before that id is cleared below; reversing
        // the two lines would close the empty id instead.
        LcsNativeAPI.closeSimpleLcs(AiWriteRequestIdConstant.INSTANCE.getConnectionId());
        // With the id empty, later AIInteractionRequest calls report netError instead of sending.
        AiWriteRequestIdConstant.INSTANCE.setConnectionId("");
        IAiWInteractActionService serviceAiw = ServiceLocator.getInstance().getService(IAiWInteractActionService.class);
        if (serviceAiw != null) {
            serviceAiw.dealActionService(0);
        }


    }
}
