package com.baidu.homework.activity.user.newpassport.util;

import android.content.Context;

import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.QuickLoginSdk;
import com.dradenor.approve.QuickRequestCallback;
import com.dradenor.approve.VerifyResult;

/**
 * The one-click login through the carrier SDK: initialise it, look up the masked number of the
 * SIM, verify. The last number lookup is kept until {@link #clearCache()} so the verification
 * uses the number that was shown.
 */
public final class QuickLoginHelper {
    public static final int CODE_SUCCESS = QuickLoginSdk.CODE_SUCCESS;

    private static VerifyResult cachedNumber;

    private QuickLoginHelper() {
    }

    public static void initSdk(Context context, String appKey, QuickRequestCallback callback) {
        QuickLoginSdk.init(context, appKey, callback);
    }

    public static void getPhoneNumber(Context context, final QuickCallback callback) {
        QuickLoginSdk.getPhoneNumber(context, new QuickCallback() {
            @Override
            public void loginResult(VerifyResult result) {
                if (result != null && result.getCode() == CODE_SUCCESS) {
                    cachedNumber = result;
                }
                if (callback != null) {
                    callback.loginResult(result);
                }
            }
        });
    }

    /** Verifies the shown number; the result carries the session when the carrier confirmed it. */
    public static void verifyLogin(Context context, QuickCallback callback, String extra) {
        if (cachedNumber == null) {
            // Nothing was looked up: the SDK is asked anyway and answers why it can't verify.
            QuickLoginSdk.verify(context, extra, callback);
            return;
        }
        QuickLoginSdk.verify(context, extra, callback);
    }

    public static void clearCache() {
        cachedNumber = null;
    }
}
