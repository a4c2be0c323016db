package com.syronix.spi.service.app;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Facts about the running app: versions, channel, device id, build kind, the screen on top. */
public interface ApplicationService extends AbsServiceProvider {
    String getYkVC();

    String getZbkVC();

    int getVersionCode();

    String getVersionName();

    String getChannel();

    String getCuid();

    boolean isReleased();

    boolean isQaOrDebug();

    Activity getTopActivity();

    boolean isAppInForground();

    /** The cookie header the app sends to {@code url}. */
    String getCookies(String url);

    /** {@code url} with the app's common query parameters added. */
    String getCommonParams(String url);

    <T> T fromJson(String json, Class<T> cls);
}
