/*
 * Delivers a finished preview screenshot to its ScreenShotCallback with the file's absolute path
 * and the width and height given at construction, then logs whether the file exists.
 */
package app.live;

import app.log.AppLog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class TrtcStreamImpl$FileScreenShotRunnable implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  final ScreenShotCallback callback;
  final TrtcStreamImpl streamImpl;
  final File file;
  final int width;
  final int height;

  TrtcStreamImpl$FileScreenShotRunnable(TrtcStreamImpl stream, ScreenShotCallback screenShotCallback, File screenshotFile, final int width, final int height) {
    this.streamImpl = stream;
    this.callback = screenShotCallback;
    this.file = screenshotFile;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    // Nothing runs, including the log, when the callback is null.
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26542, new Class[0], Void.TYPE).isSupported && this.callback != null) {
      // The path is reported before, and regardless of, the existence check in the log.
      this.callback.onScreenShot(this.file.getAbsolutePath(), this.width, this.height);
      AppLog.Logger.e("takePreviewScreenShot", "exists = " + this.file.exists() + "path = " + this.file.getAbsolutePath() + ",width: " + this.width + ", height: " + this.height);
    }
  }
}
