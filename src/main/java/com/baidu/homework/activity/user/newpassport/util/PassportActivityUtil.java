/*
 * Walks a context's chain of wrappers to the Activity it belongs to, and tells whether an Activity
 * is still live, neither finishing nor destroyed.
 */
package com.baidu.homework.activity.user.newpassport.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Finds the page a view lives in and tells whether it is still shown. */
public final class PassportActivityUtil {
    private PassportActivityUtil() {
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Peels one wrapper per pass; reaching a base context that is not a ContextWrapper
            // ends the loop without an Activity, so null is returned.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
