/*
 * Reports whether the screen has a notch and how tall it is, by probing manufacturer-specific
 * classes, properties and features through reflection or the package manager and treating failures
 * as no notch. hasNotch tries a property read by getSystemPropertyInt, then hasHuaweiNotch,
 * hasOppoNotch and hasVivoNotch, and stops at the first true. getNotchHeight uses only the first
 * two probes to choose a height source and falls back to the status bar height. It keeps the
 * result in a static field for the rest of the process.
 */
package com.baidu.homework.belvozo.util;

import com.baidu.homework.livecommon.util.DensityUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @ClassName: NotchUtil
 */
public class NotchUtil {

    /**
     * -1 means not yet computed, and any other value is returned as is, so the first activity
     * passed to getNotchHeight fixes the height for the process.
     */
    private static int cachedNotchHeight = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compares Build.MANUFACTURER exactly, case included; getSystemPropertyInt reads properties
     * only when this is true.
     */
    private static boolean isXiaomi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14341, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * Invokes the static getNotchSize of a vendor utility class loaded by name; any Throwable,
     * including the class being absent, gives {0, 0}. getNotchHeight reads index 1 as the height.
     */
    public static int[] getNotchSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14347, new Class[]{Context.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil =
                    cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return ret;
        }
    }

    /**
     * Reads an integer property through the hidden android.os.SystemProperties.getInt with default
     * 0, and only when isXiaomi holds. On other devices, or when reflection throws one of the
     * caught exceptions (its stack trace is printed), the result is 0.
     */
    private static int getSystemPropertyInt(String key, Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, activity}, null, changeQuickRedirect, true, 14340, new Class[]{String.class, Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int ret = 0;
        if (isXiaomi()) {
            try {
                ClassLoader cl = activity.getClassLoader();
                Class SystemProperties =
                        cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                ret = (Integer) get.invoke(SystemProperties, new String(key), new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 获取刘海屏高度，取不到时使用状态栏高度
     */
    public static int getNotchHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14345, new Class[]{Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Example: if the property is 1 and the notch_height dimen is 80 px, 80 is cached. If no
        // probe matches, or the chosen source gives 0, the status bar height is cached instead.
        if (cachedNotchHeight == -1) {
            int notchHeight = 0;
            if (getSystemPropertyInt("ro.miui.notch", activity) == 1) {
                notchHeight = getNotchHeightFromDimen(activity);
            } else if (hasHuaweiNotch(activity)) {
                notchHeight = getNotchSize(activity)[1];
            }
            if (notchHeight == 0) {
                notchHeight = DensityUtils.getStatusBarHeight(activity);
            }
            cachedNotchHeight = notchHeight;
        }
        return cachedNotchHeight;
    }

    /**
     * Looks up the framework dimen named notch_height in the android package. getIdentifier
     * returns 0 when it does not exist, and then 0 is returned so the caller falls back.
     */
    public static int getNotchHeightFromDimen(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14346, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * Checks a package-manager system feature; only hasNotch consults it, so getNotchHeight never
     * uses this source.
     */
    private static boolean hasOppoNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14344, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Calls the static hasNotchInScreen of the vendor utility class by reflection; any Throwable
     * counts as no notch.
     */
    private static boolean hasHuaweiNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14342, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            ClassLoader cl = activity.getClassLoader();
            //通过Method来构造一个Methed对象
            Class HwNotchSizeUtil =
                    cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) hasNotchInScreen.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Calls the static isFeatureSupport(int) of a class loaded by name, with the fixed argument
     * shown, and returns its Boolean; any Throwable counts as no notch. Only hasNotch uses it.
     */
    private static boolean hasVivoNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14343, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            ClassLoader cl = activity.getClassLoader();
            //通过Method来构造一个Methed对象
            Class FtFeature =
                    cl.loadClass("android.util.FtFeature");
            Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", int.class);
            Object invoke = isFeatureSupport.invoke(FtFeature, 0x00000020);
            return (Boolean) invoke;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * The || chain stops at the first true probe. A Throwable escaping any probe is printed and
     * leaves the result false, even if a later probe would have said yes.
     */
    public static boolean hasNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14339, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean hasNotch = false;
        try {
            hasNotch = (getSystemPropertyInt("ro.miui.notch", activity) == 1
                    || hasHuaweiNotch(activity)
                    || hasOppoNotch(activity)
                    || hasVivoNotch(activity));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hasNotch;
    }
}
