package com.baidu.homework.common.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Android 7.1 (API 25) throws BadTokenException when a toast's window is added after its token
 * expired (the app was busy when the toast came due), which crashes the app. makeSafeContext
 * gives the toast view a context whose window manager drops that one failure; other versions
 * handle it themselves, so the view is left alone there.
 */
public class ToastSecureChecker {

    private static final String TAG = "ToastSecureChecker";

    public static void makeSafeContext(View toastView) {
        if (toastView == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            Context context = (Context) field.get(toastView);
            if (!(context instanceof SafeContext)) {
                field.set(toastView, new SafeContext(context));
            }
        } catch (Exception e) {
            Log.w(TAG, "toast context not replaced", e);
        }
    }

    private static final class SafeContext extends ContextWrapper {
        SafeContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
                return safeWindowManager((WindowManager) service);
            }
            return service;
        }
    }

    /** A window manager that passes every call on and drops only an expired-token addView. */
    private static WindowManager safeWindowManager(final WindowManager base) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if ("addView".equals(method.getName()) && cause instanceof WindowManager.BadTokenException) {
                                Log.w(TAG, "toast window token expired", cause);
                                return null;
                            }
                            throw cause != null ? cause : e;
                        }
                    }
                });
    }
}
