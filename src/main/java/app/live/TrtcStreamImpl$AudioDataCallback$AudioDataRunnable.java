/*
 * Runs from the main handler for each recorded buffer. It stores the buffer's volume on the stream
 * as selfVolume and calls ensureSoundThread. It then posts an AudioDataPostRunnable to
 * soundHandler, which later calls the listener.
 */
package app.live;

import app.log.AppLog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrtcStreamImpl$AudioDataCallback$AudioDataRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final TrtcStreamImpl$AudioDataCallback audioDataCallback;

    final int channels;

    final byte[] data;

    /**
     * Holds the value the engine reported as the sample rate.
     */
    final int sampleRate;

    final int volume;

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26540, new Class[0], Void.TYPE).isSupported) {
            this.audioDataCallback.streamImpl.selfVolume = this.volume;
            this.audioDataCallback.streamImpl.ensureSoundThread();

            // If soundHandler is still null after ensureSoundThread, the buffer is logged and
            // dropped.
            if (this.audioDataCallback.streamImpl.soundHandler == null) {
                AppLog.Logger.e("onAudioRecordCallback", "mThreadHandler is null, maybe not start");
                return;
            }

            this.audioDataCallback.streamImpl.soundHandler.post(new TrtcStreamImpl$AudioDataCallback$AudioDataRunnable$AudioDataPostRunnable(this));
        }
    }


    TrtcStreamImpl$AudioDataCallback$AudioDataRunnable(TrtcStreamImpl$AudioDataCallback trtcStreamImpl$AudioDataCallback, int volume, byte[] data, int channels, int sampleRate) {
        this.audioDataCallback = trtcStreamImpl$AudioDataCallback;
        this.volume = volume;
        this.data = data;
        this.channels = channels;
        this.sampleRate = sampleRate;
    }
}
