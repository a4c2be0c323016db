/*
 * Turns a screenshot result code into a PlayerCallback outcome on the thread behind mainHandler,
 * where ScreenShotResultCallback.onResult posts it. Code 0 reports success with the stored
 * streamId and imagePath. Any other code reports ERROR_PLAYER with a message that embeds the code
 * and msg.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.player.model.PlayerCallback;

public class RtcStreamManager$ScreenShotResultCallback$ScreenShotResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RtcStreamManager$ScreenShotResultCallback callback;
    final int code;
    final String msg;

    RtcStreamManager$ScreenShotResultCallback$ScreenShotResultTask(RtcStreamManager$ScreenShotResultCallback screenShotResultCallback, int code, String msg) {
        this.callback = screenShotResultCallback;
        this.code = code;
        this.msg = msg;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26707, new Class[0], Void.TYPE).isSupported) {
            // code 0 means the screenshot was taken
            if (this.code == 0) {
                // A null playerCallback drops the result in either branch.
                if (this.callback.playerCallback != null) {
                    this.callback.playerCallback.onSuccess(this.callback.streamId, this.callback.imagePath);
                    return;
                }
                return;
            }
            // Any nonzero code lands here, negative ones included. For example, code 3 with msg
            // "timeout" produces a message containing "code = 3, msg = timeout".
            if (this.callback.playerCallback != null) {
                this.callback.playerCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "截图失败，code = " + this.code + ", msg = " + this.msg);
            }
        }
    }
}
