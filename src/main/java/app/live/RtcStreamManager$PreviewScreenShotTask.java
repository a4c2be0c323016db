/*
 * Reports a finished preview screenshot to a ScreenShotCallback, giving the file's absolute path
 * and the width and height stored at construction. It then logs whether the file exists, with its
 * path and size, for diagnosis.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import app.log.AppLog;

public class RtcStreamManager$PreviewScreenShotTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RtcStreamManager rtcStreamManager;
    final ScreenShotCallback callback;
    final File file;
    final int width;
    final int height;

    RtcStreamManager$PreviewScreenShotTask(RtcStreamManager rtcStreamManager, ScreenShotCallback screenShotCallback, File file, int width, int height) {
        this.rtcStreamManager = rtcStreamManager;
        this.callback = screenShotCallback;
        this.file = file;
        this.width = width;
        this.height = height;
    }

    public void run() {
        // A null callback skips both the report and the log line.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26722, new Class[0], Void.TYPE).isSupported && this.callback != null) {
            this.callback.onScreenShot(this.file.getAbsolutePath(), this.width, this.height);
            // This log line runs after onScreenShot returns, so exists reflects the file's state
            // after the callback handled it.
            AppLog.Logger.e("takePreviewScreenShot", "exists = " + this.file.exists() + "path = " + this.file.getAbsolutePath() + ",width: " + this.width + ", height: " + this.height);
        }
    }
}
