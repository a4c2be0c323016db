package com.baidu.homework.belvozo.util;

import android.content.Context;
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
     * False for a null context.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14348, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // From API 33, the POST_NOTIFICATIONS grant (0 is PERMISSION_GRANTED) must hold before
            // the manager state counts. Below 33, only the manager state decides.
            return Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0 ?
                    NotificationManagerCompat.from(context).areNotificationsEnabled() : false;
        }
    }
}
