package com.syronix.airclass.services.apm;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Page performance monitoring: told when a screen is created and destroyed. */
public interface IAPMActivityService extends AbsServiceProvider {
    void onCreate(Activity activity);

    void onDestory(Activity activity);
}
