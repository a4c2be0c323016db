/*
 * Writes each download log line in up to two places: to the local console through LogUtil, only in
 * QA or debug builds, and always to Arc as a "sell" record keyed by the tag and the method name
 * joined with an underscore.
 */
package app.download.callback;

import logging.Logger;
import app.log.LogUtil;
import com.baidu.homework.base.BaseAppContext;
import com.syronix.arc.gate.Arc;

/**
 * 离线包下载专用Logger，通过Arc上传日志
 */
public class ZipDownLogger extends Logger {


    public ZipDownLogger(String tag, boolean isLoggable) {
        super(tag, isLoggable);
    }

    public void d(String methodName, String msg) {
        if (BaseAppContext.isQaOrDebug()) {
            LogUtil.printLog("d", getmTag(), methodName, msg);
        }
        // The second argument is 1 for d and 4 for both e variants; the message is passed on
        // unchanged.
        Arc.writeLogWithType("sell", 1, getmTag() + "_" + methodName, msg, "", "", "");
    }

    public void e(String methodName, String msg) {
        if (BaseAppContext.isQaOrDebug()) {
            LogUtil.printLog("e", getmTag(), methodName, msg);
        }
        Arc.writeLogWithType("sell", 4, getmTag() + "_" + methodName, msg, "", "", "");
    }

    public void e(String methodName, Throwable throwable) {
        if (BaseAppContext.isQaOrDebug()) {
            LogUtil.printThrowable("e", getmTag(), methodName, throwable);
        }
        // Only the throwable's message reaches Arc, so the stack trace appears only in the local
        // debug print; a throwable without a message sends null.
        Arc.writeLogWithType("sell", 4, getmTag() + "_" + methodName, throwable.getMessage(), "", "", "");
    }


}
