/*
 * After the page reports a submitted test, asks I3ScreenSplitService to leave split-screen mode
 * for the activity, or posts a numeric event through EventBusHelper when that service is not
 * available.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.screen.I3ScreenSplitService;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

import eventbus.EventBusHelper;
import logging.DebugLogger;

/**
 * 测试提交成功后退出分屏
 */
@FeAction(name = "submitTestSuccess")
public class SubmitTestSuccessAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17807, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        DebugLogger.log("liveTest SubmitTestSuccessAction ");
        // A null activity ends the call right after logging, with neither the service nor the
        // event used.
        if (activity != null){
            I3ScreenSplitService screenSplitService = ServiceFactory.getService(I3ScreenSplitService.class);
            if (screenSplitService != null) {
                screenSplitService.exitScreenSplit(activity);
            }else {
                EventBusHelper.postEvent(44);
            }
        }
    }
}
