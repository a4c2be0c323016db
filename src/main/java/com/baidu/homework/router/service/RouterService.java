package com.baidu.homework.router.service;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** A job reached by a route: runs on {@code activity} with the parameters of {@code uri}. */
public interface RouterService extends AbsServiceProvider {
    void executeService(Activity activity, Uri uri);
}
