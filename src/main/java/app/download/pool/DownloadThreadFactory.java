/*
 * Creates worker threads for the download pool. It names them "downService # 1", "# 2" and so on
 * from one counter, makes each one non-daemon, and gives each a handler that logs any uncaught
 * throwable with the thread name and stack trace.
 */
package app.download.pool;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import applog.AppLogHolder;

public class DownloadThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 1 and is shared by every thread this factory creates. It is atomic because the
     * pool can ask for threads from several threads at once.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(@NonNull Runnable r) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 24679, new Class[]{Runnable.class}, Thread.class);
        if (result.isSupported) {
            return (Thread) result.result;
        }
        Thread thread = new Thread(r, "downService # " + threadNumber.getAndIncrement());
        // A new Thread copies the daemon flag of the thread that creates it, so the flag is
        // cleared here explicitly.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        // The handler only logs. The thread still ends, and the pool decides whether to replace
        // it.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (PatchProxy.proxy(new Object[]{t, e}, this, changeQuickRedirect, false, 24680, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                //线程执行失败
                AppLogHolder.logger.e("down_ThreadFactory ", "警告！！！！  资源下载 crash, Thread [ " + t.getName() + " ] error [ " + Log.getStackTraceString(e) + " ]");

            }
        });
        return thread;
    }
}
