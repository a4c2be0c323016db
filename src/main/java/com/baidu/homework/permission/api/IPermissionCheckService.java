package com.baidu.homework.permission.api;

/**
 * Checks the app's runtime permissions.
 */
public interface IPermissionCheckService {
    /** True when every permission is granted. */
    boolean hasPermissions(String[] permissions);

    /** The same check used before asking the user. */
    boolean strictCheck(String[] permissions);

    /** True when one of the permissions was asked for before and is still refused. */
    boolean hasAlwaysDeniedPermission(String[] permissions);
}
