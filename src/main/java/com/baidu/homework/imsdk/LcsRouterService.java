package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.io.Serializable;
import java.util.Map;

/** What the long connection needs from the app: the user, the server time, its config, requests and events. */
public interface LcsRouterService extends AbsServiceProvider {
    LcsConfigModel getConfigModel();

    void sendEvent(String eventName, String... params);

    long getServerTimeMillis();

    LcsConfig getConfig();

    void request(RequestCallback navigator, String url, Map<String, Object> params, Class<? extends Serializable> cls);

    String getCuid();

    long getUid();

    boolean isLogin();
}
