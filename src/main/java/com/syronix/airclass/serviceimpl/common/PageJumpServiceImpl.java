/*
 * Chooses the target screen from the url's scheme and starts it from the context given to init,
 * falling back to the application. Http and https urls go through createWebIntent, and every other
 * scheme is handed to the link screen as the intent's data.
 */
package com.syronix.airclass.serviceimpl.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.syronix.spi.service.common.PageJumpService;

import service.ServiceLocator;

/**
 * Web urls open in the app's web screen; "approuter://" links (and other app links) go to the
 * app's link screen, WebRouteActivity, which reads the link and opens its page.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/common/pagejumpserviceimpl")
public class PageJumpServiceImpl implements PageJumpService {
    static final String ROUTE_ACTIVITY = "com.baidu.homework.router.WebRouteActivity";
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Intent createWebIntent(Context context, String url) {
        return LiveCacheHybridActivity.createIntent(context, url);
    }

    @Override
    public boolean jump(String url) {
        Context c = context != null ? context : ServiceLocator.getApplication();
        if (c == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = createWebIntent(c, url);
        } else {
            // setClassName pins the link screen, so the uri only serves as data for that screen
            // and does not pick an app.
            intent = new Intent(Intent.ACTION_VIEW, uri).setClassName(c, ROUTE_ACTIVITY);
        }
        // The context may not be an Activity, and starting a screen from a non-Activity context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no screen in the build matches, the method answers false instead of letting
        // startActivity throw.
        if (intent.resolveActivity(c.getPackageManager()) == null) {
            return false;
        }
        c.startActivity(intent);
        return true;
    }
}
