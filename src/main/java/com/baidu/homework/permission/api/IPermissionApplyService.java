package com.baidu.homework.permission.api;

import android.app.Activity;

import java.util.List;

import permission.core.ActionCallback;

/** Asks the user for runtime permissions, and opens the app's page in the system settings. */
public interface IPermissionApplyService {

    /**
     * Asks for the permissions not yet granted. onGranted hears the permissions when all are
     * granted (at once when they already were); otherwise onDenied hears the ones refused.
     */
    void checkPermission(ActionCallback<List<String>> onGranted, ActionCallback<List<String>> onDenied,
                         String... permissions);

    /** Opens this app's page in the system settings, for a result under requestCode. */
    void startSystemSettingPageForResult(Activity activity, int requestCode);
}
