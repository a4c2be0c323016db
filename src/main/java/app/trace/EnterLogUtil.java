/*
 * Prints paired start/end trace lines via Log.e under the tag "EnterLogUtil". Each line is stamped
 * with the process name and thread name, with parts joined by "::::". logStart and logEnd build
 * the message as function-resId-module.
 */
package app.trace;

import android.util.Log;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.utils.ProcessUtils;

public class EnterLogUtil {
    /**
     * The name after the last '/' is kept, or the whole string if there is none: "a/live_Home"
     * gives "live", "cocosGame" gives "cocos", and "Main" gives "". A null name throws.
     */
    private static String getModuleName(String className) {
        String clsName = className.substring(className.lastIndexOf('/') + 1);
        if (clsName.startsWith("cocos")) {
            return "cocos";

        } else if (clsName.contains("_")) {
            return clsName.substring(0, clsName.indexOf('_'));

        } else {
            return "";
        }
    }

    public static void logStart(String func, int resId, String pageClsName) {
        printStart(func + "-" + resId + "-" + getModuleName(pageClsName));
    }

    public static void logEnd(String func, int resId, String pageClsName) {
        printEnd(func + "-" + resId + "-" + getModuleName(pageClsName));
    }

    public static void printStart(String log) {
        String threadName = Thread.currentThread().getName();
        // For example, "start::::<process>::::main::::onCreate-42-live".
        Log.e("EnterLogUtil", "start::::" + ProcessUtils.getCurrentProcessName(BaseAppContext.getApplication()) + "::::" + threadName + "::::" + log);
    }

    public static void printEnd(String log) {
        String threadName = Thread.currentThread().getName();
        Log.e("EnterLogUtil", "end::::" + ProcessUtils.getCurrentProcessName(BaseAppContext.getApplication()) + "::::" + threadName + "::::" + log);
    }
}
