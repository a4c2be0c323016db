/*
 * Receives the engine's screenshot result and posts it to the stream's mainHandler as a
 * ScreenShotResultRunnable, along with the callback, stream id and target file path captured at
 * construction.
 */
package app.live;

import app.player.model.PlayerCallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.InvokeResult;

public class TrtcStreamImpl$ScreenShotResultCallback implements InvokeResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PlayerCallback callback;

    /**
     * Path passed to onSuccess; it is the requested path and is not checked here.
     */
    final String filePath;

    final String streamId;

    final TrtcStreamImpl streamImpl;

    @Override
    public void onResult(int code, String msg) {
        // The code and message are passed on unchanged; they are interpreted in the runnable, on
        // the main handler.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 26529, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            this.streamImpl.mainHandler.post(new TrtcStreamImpl$ScreenShotResultCallback$ScreenShotResultRunnable(this, code, msg));
        }
    }


    TrtcStreamImpl$ScreenShotResultCallback(TrtcStreamImpl trtcStreamImpl, PlayerCallback playerCallback, String streamId, String filePath) {
        this.streamImpl = trtcStreamImpl;
        this.callback = playerCallback;
        this.streamId = streamId;
        this.filePath = filePath;
    }
}
