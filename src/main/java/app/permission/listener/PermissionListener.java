package app.permission.listener;

/**
 * Result of a permission check page: granted lets the caller go on, denied closes it.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied();
}
