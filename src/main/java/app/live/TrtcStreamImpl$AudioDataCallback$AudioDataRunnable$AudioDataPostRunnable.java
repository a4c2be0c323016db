/*
 * Last hop of a recorded audio buffer: runs from soundHandler and passes the parent runnable's
 * data, channel count and sample rate to the stream's sound level listener, together with the
 * callback's stream id.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrtcStreamImpl$AudioDataCallback$AudioDataRunnable$AudioDataPostRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final TrtcStreamImpl$AudioDataCallback$AudioDataRunnable audioDataRunnable;

    @Override
    public void run() {
        // The listener is read again here, so a listener cleared after posting receives nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26541, new Class[0], Void.TYPE).isSupported && this.audioDataRunnable.audioDataCallback.streamImpl.soundLevelListener != null) {
            this.audioDataRunnable.audioDataCallback.streamImpl.soundLevelListener.onAudioRecordCallback(this.audioDataRunnable.data, this.audioDataRunnable.channels, this.audioDataRunnable.sampleRate, 0, 1, this.audioDataRunnable.audioDataCallback.streamId);
        }
    }


    TrtcStreamImpl$AudioDataCallback$AudioDataRunnable$AudioDataPostRunnable(TrtcStreamImpl$AudioDataCallback$AudioDataRunnable trtcStreamImpl$AudioDataCallback$AudioDataRunnable) {
        this.audioDataRunnable = trtcStreamImpl$AudioDataCallback$AudioDataRunnable;
    }
}
