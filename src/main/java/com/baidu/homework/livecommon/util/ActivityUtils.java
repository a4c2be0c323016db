package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.baidu.homework.belvozo.util.NotchUtil;

/**
 * Checks on an activity's state before touching its windows or views.
 */
public class ActivityUtils {

    /** The activity behind a context (unwrapping wrappers), or null. */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True when there is no activity, or it is finishing or destroyed. */
    public static boolean isActivityInvalid(Context context) {
        Activity activity = activityOf(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isInvalid(Context context) {
        return isActivityInvalid(context);
    }

    public static boolean isDead(Context context) {
        return isActivityInvalid(context);
    }

    public static boolean isActivityUnavailable(Context context) {
        return isActivityInvalid(context);
    }

    /** True when the context's activity has been destroyed (or there is none). */
    public static boolean isDestroyed(Context context) {
        Activity activity = activityOf(context);
        return activity == null || activity.isDestroyed();
    }

    /** True when the context's activity is finishing (or there is none). */
    public static boolean isActivityFinishing(Context context) {
        Activity activity = activityOf(context);
        return activity == null || activity.isFinishing();
    }

    /** The activity a view is shown in, or null. */
    public static Activity getActivity(View view) {
        return view == null ? null : activityOf(view.getContext());
    }

    public static boolean hasNotch(Activity activity) {
        return activity != null && NotchUtil.hasNotch(activity);
    }
}
