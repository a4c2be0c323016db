/*
 * Exposes app-side services to the LCS messaging layer through the LcsRouterService interface, and
 * is registered for lookup under an ARouter path. Config comes from the LcsConfigHolder singleton
 * and server time from DateUtils. Events go to EventReporter. Identity, login state and network
 * requests are delegated to BelvoZoManager.
 */
package com.baidu.homework.lcs;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.LcsRouterService;
import com.baidu.homework.imsdk.RequestCallback;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import java.io.Serializable;
import java.util.Map;

import app.context.BelvoZoManager;
import lcsconfig.LcsConfigHolder;
import stat.ErrorCode2;
import stat.EventReporter;

@Route(path = "/app/fudao/lcsRouterService")
public class LcsRouterServiceImpl implements LcsRouterService {

    /**
     * Nothing needs preparing here, because each method below reaches its singleton at call time.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public LcsConfigModel getConfigModel() {
        return LcsConfigHolder.getInstance().getModel();
    }

    @Override
    public void sendEvent(String eventName, String... params) {
        // Wraps the event name in an ErrorCode2 with an empty first argument, and passes the extra
        // parameters through unchanged.
        EventReporter.report(new ErrorCode2("", eventName), params);
    }

    @Override
    public long getServerTimeMillis() {
        return DateUtils.getApproximateServerTimeMillis();
    }

    @Override
    public LcsConfig getConfig() {
        return LcsConfigHolder.getInstance().getConfig();
    }

    @Override
    public void request(final RequestCallback navigator, final String url, final Map<String, Object> params,
            final Class<? extends Serializable> cls) {
        // Posts the request without an Activity. The adapter forwards the response to navigator
        // and drops it when navigator is null, so callers may pass null.
        BelvoZoManager.postRequestWithoutActivity(new Callback2() {
            @Override
            public void callback(Object data) {
                if (navigator != null) {
                    navigator.callback(data);
                }
            }
        }, url, params, cls);
    }

    @Override
    public String getCuid() {
        return BelvoZoManager.getCuid();
    }

    @Override
    public long getUid() {
        return BelvoZoManager.getInstance().getUid2();
    }

    @Override
    public boolean isLogin() {
        return BelvoZoManager.getInstance().isLogin();
    }
}
