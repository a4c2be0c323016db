package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dradenor.privacy.ContextHolder;

/**
 * Toasts from anywhere: calls off the main thread are moved onto it, and a new toast replaces the
 * one still showing.
 */
public class ToastUtil2 {

    /** Fills in a custom toast's view after it is inflated. */
    public interface ToastInitializer {
        void customToastInit(View customView);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void replace(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }

    private static void text(final CharSequence message, final int gravity, final int duration) {
        if (message == null || message.length() == 0) {
            return;
        }
        onMain(() -> {
            Context context = ContextHolder.getAppContext();
            if (context == null) {
                return;
            }
            Toast toast = Toast.makeText(context, message, duration);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            replace(toast);
        });
    }

    private static CharSequence string(int resId) {
        Context context = ContextHolder.getAppContext();
        return context == null ? null : context.getText(resId);
    }

    public static void showToast(CharSequence message) {
        text(message, 0, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        text(string(resId), 0, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void show(CharSequence message) {
        text(message, 0, Toast.LENGTH_SHORT);
    }

    /** A toast placed by {@code gravity} (e.g. {@link android.view.Gravity#CENTER}). */
    public static void show(CharSequence message, int gravity) {
        text(message, gravity, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence message) {
        text(message, 0, Toast.LENGTH_SHORT);
    }

    /** A hint that stays a little longer. */
    public static void showTip(int resId) {
        text(string(resId), 0, Toast.LENGTH_LONG);
    }

    public static void showError(int resId) {
        text(string(resId), 0, Toast.LENGTH_SHORT);
    }

    /** Shown only in debuggable (QA) builds. */
    public static void showQa(CharSequence message) {
        if (DensityUtils.isAppDebuggable(ContextHolder.getAppContext())) {
            text(message, 0, Toast.LENGTH_SHORT);
        }
    }

    /** A toast of the given layout, placed by {@code gravity}. */
    public static void showCustomToast(int layoutId, int gravity, ToastInitializer initializer) {
        showCustomView(layoutId, Toast.LENGTH_SHORT, gravity, 0, 0, initializer);
    }

    /** A toast of the given layout, with its duration, gravity and offsets. */
    public static void showCustomView(final int layoutId, final int duration, final int gravity,
                                      final int xOffset, final int yOffset, final ToastInitializer initializer) {
        onMain(() -> {
            Context context = ContextHolder.getAppContext();
            if (context == null) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            if (initializer != null) {
                initializer.customToastInit(view);
            }
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(gravity, xOffset, yOffset);
            replace(toast);
        });
    }
}
