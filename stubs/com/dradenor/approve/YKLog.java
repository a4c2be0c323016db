// Stand-in for the carrier one-click login SDK's log helper: the SDK can't be had here.
package com.dradenor.approve;

import android.util.Log;

/** The SDK's log: writes to the Android log. */
public class YKLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
