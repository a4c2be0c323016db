package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * 打开离线（下载缓存）课程页。
 */
public interface IOfflineCourseRouteService extends AbsServiceProvider {
    void invokeService(Activity activity, Bundle extras);
}
