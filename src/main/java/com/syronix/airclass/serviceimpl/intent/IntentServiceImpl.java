/*
 * Resolves an IntentEnum to an intent for the context given to init, falling back to the
 * application. It returns null when it cannot: no target, no context, no class name, a web target
 * without a url, or a class that is not in the build.
 */
package com.syronix.airclass.serviceimpl.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import service.ServiceLocator;

/** Builds the intent of a named screen, started from the application (so in a new task). */
@Route(path = "/app/com/syronix/airclass/serviceimpl/intent/intentserviceimpl")
public class IntentServiceImpl implements IntentService {
    public static final String EXTRA_GOTO_URL = "gotourl";
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Intent createIntent(IntentEnum target, Bundle extras) {
        Context c = context != null ? context : ServiceLocator.getApplication();
        if (target == null || c == null || target.className == null) {
            return null;
        }
        Intent intent;
        // The web target ignores className and opens the url from the gotourl extra in the app's
        // web screen.
        if (target == IntentEnum.WEBURL) {
            String url = extras == null ? null : extras.getString(EXTRA_GOTO_URL);
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            intent = LiveCacheHybridActivity.createIntent(c, url);
        } else {
            try {
                // Passing false skips static initialisation, so this only checks that the class is
                // present in the build.
                Class.forName(target.className, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
            intent = new Intent().setClassName(c, target.className);
        }
        // All extras are copied onto the intent, including gotourl for the web target.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The context may be the application, which can start a screen only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
