package com.baidu.homework.common.log;

import android.util.Log;

/**
 * A tagged logger: each class gets one by its tag and writes to the system log under it.
 */
public class CommonLog {
    private final String tag;

    private CommonLog(String tag) {
        this.tag = tag;
    }

    public static CommonLog getLog(String tag) {
        return new CommonLog(tag == null ? "CommonLog" : tag);
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
