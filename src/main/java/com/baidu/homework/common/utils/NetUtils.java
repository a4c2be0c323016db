/*
 * Inspects the active network through ConnectivityManager and the SIM through TelephonyManager,
 * reaching both via the globally held app context. Each network query goes through activeNetwork,
 * which turns a missing context, a missing service or a runtime failure into null, so callers see
 * any of these as offline. getMobileNetworkClass maps the connection type and mobile subtype to a
 * small integer class, and getNetTypeInfo gives a readable label. Nothing is cached, so each call
 * asks the system again.
 */
package com.baidu.homework.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dradenor.privacy.ContextHolder;

/**
 * The state of the device's network connection.
 */
public class NetUtils {

    /** Network classes reported by {@link #getMobileNetworkClass()}. */
    private static final int NETWORK_CLASS_NONE = 0;
    /**
     * These numbers are the result of getMobileNetworkClass as its comment lists them, so
     * renumbering them changes what that method returns.
     */
    private static final int NETWORK_CLASS_WIFI = 1;
    private static final int NETWORK_CLASS_2G = 2;
    private static final int NETWORK_CLASS_3G = 3;
    private static final int NETWORK_CLASS_4G = 4;
    private static final int NETWORK_CLASS_5G = 5;
    private static final int NETWORK_CLASS_UNKNOWN = 6;

    /**
     * getActiveNetworkInfo needs the network-state permission; a SecurityException is a
     * RuntimeException and is caught below along with any other failure.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        // Requires an established link: isConnected is false while a connection is still being set
        // up.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 0 offline, 1 wifi, 2/3/4/5 the mobile generation, 6 a connection of another kind.
     */
    public static int getMobileNetworkClass() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return NETWORK_CLASS_NONE;
        }
        // Wi-Fi is checked before the mobile subtype, so a Wi-Fi connection never reports a
        // generation.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        }
        // Any connection that is neither Wi-Fi nor mobile, such as Ethernet, lands in class 6.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_CLASS_UNKNOWN;
        }
        // Groups subtypes into generations: LTE gives 4, HSPA+ gives 3 and EDGE gives 2. IWLAN is
        // counted with 4G, and any subtype not listed, including unknown, gives 6.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_CLASS_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_CLASS_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_CLASS_5G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /** A readable description of the connection, e.g. "WIFI", "MOBILE(LTE)" or "NONE". */
    public static String getNetTypeInfo(Context context) {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String sub = info.getSubtypeName();
        // For example, type "MOBILE" with subtype "LTE" gives "MOBILE(LTE)", while a type with no
        // subtype name gives just the type, such as "WIFI". The context parameter is not read; the
        // held app context is used instead.
        return sub == null || sub.isEmpty() ? info.getTypeName() : info.getTypeName() + "(" + sub + ")";
    }

    /** The SIM operator's MCC+MNC code (e.g. "46000"), or "" when there is none. */
    public static String getOperatorId() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service and a null operator code both become "".
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
