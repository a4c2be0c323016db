package com.syronix.airclass.serviceimpl.app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.BaseAppContext;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.user.UserService;

/**
 * Answers from the app's own description (BaseAppContext, filled by the application at start).
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/app/applicationserviceimpl")
public class ApplicationServiceImpl implements ApplicationService {
    private final Gson gson = new Gson();

    @Override
    public void init(Context context) {
    }

    @Override
    public String getYkVC() {
        return String.valueOf(BaseAppContext.getVersionCode());
    }

    @Override
    public String getZbkVC() {
        return String.valueOf(BaseAppContext.getVersionCode());
    }

    @Override
    public int getVersionCode() {
        return BaseAppContext.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return BaseAppContext.getVersionName();
    }

    @Override
    public String getChannel() {
        return BaseAppContext.getChannel();
    }

    @Override
    public String getCuid() {
        return BaseAppContext.getCuid();
    }

    @Override
    public boolean isReleased() {
        return BaseAppContext.isReleaseBuild();
    }

    @Override
    public boolean isQaOrDebug() {
        return BaseAppContext.isQaOrDebug();
    }

    @Override
    public Activity getTopActivity() {
        return BaseAppContext.getTopActivity();
    }

    /** In the foreground while a screen of the app is on top and not closing. */
    @Override
    public boolean isAppInForground() {
        Activity top = getTopActivity();
        return top != null && !top.isFinishing();
    }

    /** The session cookie of the signed-in user and the device id; empty for a blank url. */
    @Override
    public String getCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        UserService user = ServiceProvider.get(UserService.class);
        if (user != null && user.isLogin()) {
            sb.append("ZYBUSS=").append(user.getUserZybduss()).append("; ");
        }
        sb.append("cuid=").append(getCuid());
        return sb.toString();
    }

    /** Adds cuid, version, channel and app id, keeping a value the url already carries. */
    @Override
    public String getCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String[][] params = {
                {"cuid", getCuid()},
                {"vc", String.valueOf(getVersionCode())},
                {"vcname", getVersionName()},
                {"channel", getChannel()},
                {"appId", BaseAppContext.getAppId()},
        };
        for (String[] p : params) {
            if (uri.getQueryParameter(p[0]) == null && p[1] != null) {
                builder.appendQueryParameter(p[0], p[1]);
            }
        }
        return builder.build().toString();
    }

    /** The parsed object, or null for empty or malformed json. */
    @Override
    public <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
