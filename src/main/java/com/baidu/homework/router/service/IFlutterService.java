package com.baidu.homework.router.service;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.Map;

/**
 * Flutter 引擎和 Flutter 页面的入口。
 */
public interface IFlutterService extends AbsServiceProvider {
    /** 引擎已创建 */
    boolean isEngineCreated();

    /** 当前引擎；未创建或已释放时为 null */
    Object getFlutterEngine();

    /** 建引擎（已有时不重建） */
    void init(Context context);

    /** 释放引擎，下次用到时再 init */
    void releaseFlutterEngine(Context context);

    /** 打开名为 pageName 的 Flutter 页面 */
    void openFlutterPage(Context context, String pageName, Map<String, Object> params);
}
