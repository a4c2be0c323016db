/*
 * Reports a successful audio listener start to the stream's sound level listener from the main
 * handler; unlike the error path, it passes no stream id.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrtcStreamImpl$AudioDataCallback$StartSuccessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final TrtcStreamImpl$AudioDataCallback audioDataCallback;

    @Override
    public void run() {
        // The listener is checked at run time, not when the runnable was posted.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26538, new Class[0], Void.TYPE).isSupported && this.audioDataCallback.streamImpl.soundLevelListener != null) {
            this.audioDataCallback.streamImpl.soundLevelListener.onStartSucess();
        }
    }


    TrtcStreamImpl$AudioDataCallback$StartSuccessRunnable(TrtcStreamImpl$AudioDataCallback trtcStreamImpl$AudioDataCallback) {
        this.audioDataCallback = trtcStreamImpl$AudioDataCallback;
    }
}
