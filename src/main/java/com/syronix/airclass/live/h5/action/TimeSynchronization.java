/*
 * Tells the page how many whole seconds have passed since its startTime: it subtracts the start
 * and a further 5 seconds from the approximate server clock and replies with {"timeDifference":
 * seconds}, or with an errMsg when no start time is given.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

/**
 * 计算两端的时间差
 */
@FeAction(name = "TimeSynchronization")
public class TimeSynchronization extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17809, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // startTime arrives as a string of milliseconds; a missing key yields "0" and takes the
        // error reply.
        long startTime = Long.parseLong(jsonObject.optString("startTime", "0"));
        if (startTime == 0) {
            JSONObject result = new JSONObject();
            result.put("errMsg", "开始时间错误");
            returnCallback.call(result);
            return;
        }

        // Server time 1,000,000 ms and startTime 980,000 give 1,000,000 − 980,000 − 5,000 = 15,000
        // ms, replied as 15.
        long timeDifference = DateUtils.getApproximateServerTimeMillis() - startTime - 5 * 1000;

        // A start less than 5 seconds before server time, or one in the future, is reported as 0.
        timeDifference = timeDifference < 0 ? 0 : timeDifference;//防止出现负数

        JSONObject result = new JSONObject();
        result.put("timeDifference", timeDifference / 1000);
        DebugLogger.log("server time interval" + timeDifference / 1000);
        returnCallback.call(result);

    }
}
