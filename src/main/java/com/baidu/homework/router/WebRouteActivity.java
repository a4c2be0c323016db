package com.baidu.homework.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.router.service.RouterService;
import com.syronix.airclass.services.in.sale.IReSubmitCourseService;
import com.syronix.airclass.services.in.sale.ITeacherCourseListService;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;

/**
 * Entry for links from outside and inside the app: web addresses open the app's web page, app
 * scheme links (approuter://host/path?query) open the screen routed at their path. The last link
 * that came in from outside is kept in schemeUrl for start-up to read.
 */
public class WebRouteActivity extends Activity {

    /** The last link this activity was started with; empty before any. */
    public static String schemeUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null) {
            schemeUrl = data.toString();
            route(this, schemeUrl);
        }
        finish();
    }

    /**
     * Opens a link in the screen it names. Returns false when nothing can show it.
     */
    public static boolean route(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        try {
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent intent = ServiceProvider.get(PageJumpService.class).createWebIntent(context, url);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
            if (!TextUtils.isEmpty(uri.getPath())) {
                Postcard postcard = ARouter.getInstance().build(uri);
                Object target = postcard.navigation(context);
                if (target instanceof RouterService && context instanceof Activity) {
                    ((RouterService) target).executeService((Activity) context, uri);
                } else if (target instanceof IReSubmitCourseService && context instanceof Activity) {
                    ((IReSubmitCourseService) target).invokeService((Activity) context, uri);
                } else if (target instanceof ITeacherCourseListService && context instanceof Activity) {
                    ((ITeacherCourseListService) target).invokeService((Activity) context, uri);
                }
                return target != null || postcard.getType() == RouteType.ACTIVITY;
            }
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return false;
    }
}
