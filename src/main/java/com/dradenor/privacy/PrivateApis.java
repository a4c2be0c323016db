package com.dradenor.privacy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Reads of device data that privacy rules route through one place.
 */
public class PrivateApis {

    /**
     * The mobile network operator's name, or the default when there is none.
     */
    public static String getProviderName(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return TextUtils.isEmpty(name) ? defaultValue : name;
    }
}
