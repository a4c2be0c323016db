/*
 * Static hooks around a NetRequest, none of which reads the request. createNoWifiDialog returns a
 * new NoWifiDialog on every call, and shouldAllowRequest always returns true.
 */
package app.net2;

import com.dradenor.yike.mvp.plugin.net.input.NetRequest;
import com.dradenor.yike.mvp.plugin.net.ui.NoWifiDialog;

/**
 * Handles no-wifi warning dialog creation.
 */
public final class NetRequestHelper {

    public static NoWifiDialog createNoWifiDialog(NetRequest netRequest) {
        return new NoWifiDialog();
    }

    public static boolean shouldAllowRequest(NetRequest netRequest) {
        return true;
    }

    public static void onRequestStart(NetRequest netRequest) {
        // No-op.
    }

    public static void onRequestEnd(NetRequest netRequest) {
        // No-op.
    }
}
