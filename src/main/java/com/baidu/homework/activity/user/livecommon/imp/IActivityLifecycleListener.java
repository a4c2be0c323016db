package com.baidu.homework.activity.user.livecommon.imp;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.List;

/** The app's pages that are alive (made and not yet destroyed), oldest first. */
public interface IActivityLifecycleListener extends AbsServiceProvider {
    List<Activity> getActivityList();
}
