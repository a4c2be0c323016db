/*
 * Pair of hooks run before and after a launch check, installed through
 * BaseAppContext.setLaunchCallbacks.
 */
package com.baidu.homework.base;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.common.InputBase;

public interface LaunchCallbacks {
    void onPreLaunch(Activity activity, InputBase inputBase);
    void onPostLaunch(Activity activity, InputBase inputBase);
}
