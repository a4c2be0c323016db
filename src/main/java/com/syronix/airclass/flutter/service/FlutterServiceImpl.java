/*
 * Engine setup, lookup and release pass straight to FalconFlutterEngine, and the class holds no
 * state. openFlutterPage alone does work here, turning a page name and its parameters into an
 * explicit intent for the container activity.
 */
package com.syronix.airclass.flutter.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.router.service.IFlutterService;
import com.zbk.falcon_prepare_module.FalconFlutterEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter 引擎的管理和页面跳转：页面都在 YKFlutterBaseActivity 里打开，"url" 为页面名，"url_param" 为参数。
 */
@Route(path = "/flutter/service")
public class FlutterServiceImpl implements IFlutterService {

    /** Flutter 页面的容器页 */
    static final String FLUTTER_ACTIVITY = "com.syronix.airclass.flutter.activity.YKFlutterBaseActivity";

    @Override
    public void init(Context context) {
        FalconFlutterEngine.setup(context);
    }

    @Override
    public boolean isEngineCreated() {
        // True once the engine lookup is non-null; nothing is created here.
        return FalconFlutterEngine.getEngine() != null;
    }

    @Override
    public Object getFlutterEngine() {
        return FalconFlutterEngine.getEngine();
    }

    @Override
    public void releaseFlutterEngine(Context context) {
        FalconFlutterEngine.release();
    }

    @Override
    public void openFlutterPage(Context context, String pageName, Map<String, Object> params) {
        // A missing context or page name opens nothing, silently.
        if (context == null || pageName == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, FLUTTER_ACTIVITY);
        Bundle extras = new Bundle();
        extras.putString("url", pageName);
        // Copied into a HashMap because putSerializable needs a Serializable and a Map need not be
        // one; null becomes an empty map.
        extras.putSerializable("url_param", params == null ? new HashMap<String, Object>() : new HashMap<>(params));
        intent.putExtras(extras);
        // A non-activity context has no task to start into, so a new task is required.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
