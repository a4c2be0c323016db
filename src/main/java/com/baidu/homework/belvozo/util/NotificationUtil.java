/*
 * Answers whether this app may show notifications. A null context gives false; otherwise the
 * NotificationManagerCompat setting decides, and on API 33 and above the runtime
 * POST_NOTIFICATIONS permission must also be granted.
 */
package com.baidu.homework.belvozo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @ClassName: NotificationUtil
 */
public final class NotificationUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Example: on API 33 with the permission denied, the result is false without querying the
     * manager; on API 30 the permission is not checked at all.
     */
    public static boolean areNotificationsEnabled(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14348, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // From API 33, the POST_NOTIFICATIONS grant must hold before
            // the manager state counts. Below 33, only the manager state decides.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED ?
                    NotificationManagerCompat.from(context).areNotificationsEnabled() : false;
        }
    }
}
