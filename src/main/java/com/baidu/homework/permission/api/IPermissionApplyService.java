package com.baidu.homework.permission.api;

import android.app.Activity;

import java.util.List;

import permission.core.ActionCallback;

/**
 * Asks the user for runtime permissions on the screen in front, and opens the app's system
 * settings page when a permission can only be granted there.
 */
public interface IPermissionApplyService {
    /**
     * Asks for the permissions that are not granted yet. onGranted gets the permissions when all
     * are granted (at once when they already were); onDenied gets the ones still refused.
     */
    void checkPermission(ActionCallback<List<String>> onGranted, ActionCallback<List<String>> onDenied, String... permissions);

    /** Opens this app's page of the system settings; its result comes back under requestCode. */
    void startSystemSettingPageForResult(Activity activity, int requestCode);
}
