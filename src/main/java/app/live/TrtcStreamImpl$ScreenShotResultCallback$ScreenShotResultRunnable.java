/*
 * Reports a remote screenshot result to the PlayerCallback from the main handler. Code 0 means
 * success with the stream id and file path; any other code means failure.
 */
package app.live;

import app.player.model.PlayerCallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrtcStreamImpl$ScreenShotResultCallback$ScreenShotResultRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final int code;

    final String msg;

    final TrtcStreamImpl$ScreenShotResultCallback screenShotResultCallback;

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26530, new Class[0], Void.TYPE).isSupported) {
            // E.g. code 0 calls onSuccess(streamId, filePath); code -1 with msg "x" calls onFailed
            // with ERROR_PLAYER and a message containing code = -1 and msg = x.
            if (this.code == 0) {
                // A null callback drops the result on either branch.
                if (this.screenShotResultCallback.callback != null) {
                    this.screenShotResultCallback.callback.onSuccess(this.screenShotResultCallback.streamId, this.screenShotResultCallback.filePath);
                }
            } else if (this.screenShotResultCallback.callback != null) {
                this.screenShotResultCallback.callback.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "截图失败，code = " + this.code + ", msg = " + this.msg);
            }
        }
    }


    TrtcStreamImpl$ScreenShotResultCallback$ScreenShotResultRunnable(TrtcStreamImpl$ScreenShotResultCallback trtcStreamImpl$ScreenShotResultCallback, int code, String msg) {
        this.screenShotResultCallback = trtcStreamImpl$ScreenShotResultCallback;
        this.code = code;
        this.msg = msg;
    }
}
