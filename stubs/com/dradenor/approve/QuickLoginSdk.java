// Stand-in for the carrier one-click login SDK: it reads the SIM's number through the carrier's
// network, which a JVM has not got. Every call answers "not available", so the login pages fall
// back to the SMS login, as they do on a phone without a SIM or mobile data.
package com.dradenor.approve;

import android.content.Context;

/** The SDK's entry: initialise, look up the masked number, verify. */
public final class QuickLoginSdk {
    public static final int CODE_SUCCESS = 0;
    /** No SIM, no mobile data or no carrier: one-click login can't be used. */
    public static final int CODE_UNAVAILABLE = -10001;
    public static final String MSG_UNAVAILABLE = "一键登录不可用：未检测到可用的移动网络";

    private QuickLoginSdk() {
    }

    public static void init(Context context, String appKey, QuickRequestCallback callback) {
        if (callback != null) {
            callback.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public static void getPhoneNumber(Context context, QuickCallback callback) {
        if (callback != null) {
            callback.loginResult(unavailable());
        }
    }

    public static void verify(Context context, String extra, QuickCallback callback) {
        if (callback != null) {
            callback.loginResult(unavailable());
        }
    }

    private static VerifyResult unavailable() {
        return new VerifyResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, 0, "", "", false);
    }
}
