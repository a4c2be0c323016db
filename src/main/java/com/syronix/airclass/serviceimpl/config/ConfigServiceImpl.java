package com.syronix.airclass.serviceimpl.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.RequestUtil;
import com.syronix.spi.service.config.ConfigService;

/** The server is the network layer's API host; web pages live under it. */
@Route(path = "/app/com/syronix/airclass/serviceimpl/config/configserviceimpl")
public class ConfigServiceImpl implements ConfigService {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getHost() {
        return RequestUtil.getHost();
    }

    @Override
    public String getWebViewUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return getHost();
        }
        // Full urls and app links ("zyb://", "approuter://") are opened as they are.
        int schemeEnd = path.indexOf("://");
        int queryStart = path.indexOf('?');
        if (schemeEnd >= 0 && (queryStart < 0 || schemeEnd < queryStart)) {
            return path;
        }
        return getHost() + (path.startsWith("/") ? path : "/" + path);
    }
}
