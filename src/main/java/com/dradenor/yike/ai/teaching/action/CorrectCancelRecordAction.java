/*
 * Web action registered as "correctCancelRecord" that cancels recording through
 * LanvatiaComponentService, looked up from the global ServiceLocator on every call. It does not
 * check which activity sent it.
 */
package com.dradenor.yike.ai.teaching.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.ai.teaching.AITeachingUtil;
import com.dradenor.yike.ai.teaching.service.LanvatiaComponentService;

import org.json.JSONObject;

import app.context.BelvoZoManager;

import service.ServiceLocator;

/**
 * Description：取消录音
 */
@FeAction(name = "correctCancelRecord")
public final class CorrectCancelRecordAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject json, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 38185, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        AITeachingUtil.INSTANCE.getL().e("action", "correctCancelRecord json = " + json);
        // Cancels the recording in the Lanvatia component. The payload is only logged and the
        // callback is never called.
        LanvatiaComponentService lanvatiaComponentService = ServiceLocator.getServiceProvider().getService(LanvatiaComponentService.class);
        // getService may return null, and then the cancel request is dropped.
        if (lanvatiaComponentService != null) {
            lanvatiaComponentService.cancel();
        } else {
            // Only QA or debug builds show a toast asking to check the component, so a missing
            // service is visible during testing while release builds stay silent.
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查驰声组件是否正常");
            }
        }
    }
}
