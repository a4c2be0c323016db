package com.dradenor.yike.mvp.plugin.permission.check;

/**
 * Told the device permissions' state on each check: 1 granted, 0 refused.
 */
public interface IPermissionChange {
    void cameraStatusChange(int status);

    void audioStatusChange(int status);

    /** Both are granted; isAllGrant is true when they became granted since the last check. */
    void allPermissionOpen(boolean isAllGrant);
}
