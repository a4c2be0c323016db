/*
 * Reports a failed audio listener start to the stream's sound level listener from the main
 * handler, and skips the call when no listener is set.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrtcStreamImpl$AudioDataCallback$StartErrorRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final TrtcStreamImpl$AudioDataCallback audioDataCallback;

    @Override
    public void run() {
        // Passes the stream id that the AudioDataCallback was created for.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26539, new Class[0], Void.TYPE).isSupported && this.audioDataCallback.streamImpl.soundLevelListener != null) {
            this.audioDataCallback.streamImpl.soundLevelListener.onStartError(this.audioDataCallback.streamId);
        }
    }


    TrtcStreamImpl$AudioDataCallback$StartErrorRunnable(TrtcStreamImpl$AudioDataCallback trtcStreamImpl$AudioDataCallback) {
        this.audioDataCallback = trtcStreamImpl$AudioDataCallback;
    }
}
