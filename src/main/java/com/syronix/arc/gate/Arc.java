package com.syronix.arc.gate;

import android.util.Log;

/**
 * 业务日志入口：按类型（模块）和级别写一条日志。级别 1 debug、2 info、3 warn、4 error。
 */
public final class Arc {
    private Arc() {
    }

    public static void writeLogWithType(String type, int level, String tag, String msg, String ext1, String ext2, String ext3) {
        String logTag = "Arc-" + type + "-" + tag;
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        appendExt(text, ext1);
        appendExt(text, ext2);
        appendExt(text, ext3);
        switch (level) {
            case 1:
                Log.d(logTag, text.toString());
                break;
            case 3:
                Log.w(logTag, text.toString());
                break;
            case 4:
                Log.e(logTag, text.toString());
                break;
            default:
                Log.i(logTag, text.toString());
                break;
        }
    }

    private static void appendExt(StringBuilder text, String ext) {
        if (ext != null && !ext.isEmpty()) {
            text.append(" | ").append(ext);
        }
    }
}
