/*
 * Checks a downloaded file against an expected MD5 string on a worker thread and reports the
 * boolean result to a listener on the main thread. checkApk stores the listener, reports false at
 * once for an empty digest, and otherwise runs Md5Util.checkMD5 on a three-thread pool and posts
 * the result through a main-looper Handler. release shuts the pool down, drops pending posts and
 * nulls the listener, handler and pool. After that, a check already running delivers nothing, and
 * a later checkApk with a non-empty digest does nothing.
 */
package com.baidu.homework.activity.live.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;

/**
 * MD5工具箱
 */
public class Md5Checker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Logger logger = new Logger("md5Checker" , true);
    private Md5Listener md5Listener;
    /**
     * The pool is shared by every checkApk call. Only one listener field is kept, so when checks
     * overlap, each result goes to whichever listener was passed most recently.
     */
    private ExecutorService executorService;
    private Handler handler;

    public Md5Checker() {
        executorService = Executors.newFixedThreadPool(3);
        handler = new Handler(Looper.getMainLooper());
    }

    public void checkApk(final File downloadFile, final String md5, Md5Listener md5Listener) {
        if (PatchProxy.proxy(new Object[]{downloadFile, md5, md5Listener}, this, changeQuickRedirect, false, 2864, new Class[]{File.class, String.class, Md5Listener.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("checkApk" , "开始检查apk完整性 md5 = " + md5);
        this.md5Listener = md5Listener;
        // A null or empty digest reports false on the caller's thread, before any work is queued,
        // and the file is never read.
        if (TextUtils.isEmpty(md5)) {
            if (this.md5Listener != null) {
                this.md5Listener.onFinish(false);
            }
            return;
        }
        if (executorService != null) {
            executorService.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2866, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    final long startTime = System.currentTimeMillis();
                    final boolean isOk = Md5Util.checkMD5(md5, downloadFile);
                    logger.e("checkMd5" , "检测花费时间毫秒：" + (System.currentTimeMillis() - startTime));
                    // Reads the field once so the null check and the post use the same reference
                    // even if release nulls the field meanwhile; after release no post happens.
                    final Handler resultHandler = handler;
                    if (resultHandler != null) {
                        resultHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2867, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                logger.e("checkApk" , "检查MD5一致性： isOk = " + isOk);
                                // The listener is read when the result is delivered, not when the
                                // check started, so a release in between suppresses the callback.
                                if (Md5Checker.this.md5Listener != null) {
                                    Md5Checker.this.md5Listener.onFinish(isOk);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        md5Listener = null;
        handler = null;
        executorService = null;
    }

    public interface Md5Listener {
        /**
         * 回调的是检查完整性结果
         *
         * @param isCheckOk
         */
        void onFinish(boolean isCheckOk);
    }
}
