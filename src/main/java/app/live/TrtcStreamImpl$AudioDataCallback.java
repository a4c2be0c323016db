/*
 * Adapts the engine's audio data callback for one stream id to the stream's AudioEventListener.
 * Each engine event is logged and posted to the stream's mainHandler as a runnable. Start success
 * and start error are posted directly. Recorded buffers go through AudioDataRunnable, which then
 * hands them to soundHandler.
 */
package app.live;

import app.log.AppLog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.IZmsAudioDataCallback;

public class TrtcStreamImpl$AudioDataCallback implements IZmsAudioDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stream id given to onStartError and to each recorded buffer callback.
     */
    final String streamId;

    final TrtcStreamImpl streamImpl;

    @Override
    public void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int dataLength, int volume) {
        if (!PatchProxy.proxy(new Object[]{data, Integer.valueOf(sampleRate), Integer.valueOf(channels), Integer.valueOf(dataLength), Integer.valueOf(volume)}, this, changeQuickRedirect, false, 26537, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // dataLength is only logged; the data array itself is forwarded.
            AppLog.Logger.d("onAudioRecordCallback", "data length = " + dataLength);
            // Buffers are dropped, and nothing is posted, when no listener is set or when
            // AppLog.isFiltered returns true for the activity.
            if (this.streamImpl.soundLevelListener != null && !AppLog.isFiltered(this.streamImpl.activity)) {
                // Reorders the engine's arguments into the runnable's constructor order: volume,
                // data, channels, sampleRate.
                this.streamImpl.mainHandler.post(new TrtcStreamImpl$AudioDataCallback$AudioDataRunnable(this, volume, data, channels, sampleRate));
            }
        }
    }

    @Override
    public void onStartError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26536, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("startAudioListener", "onStartError");
            this.streamImpl.mainHandler.post(new TrtcStreamImpl$AudioDataCallback$StartErrorRunnable(this));
        }
    }

    @Override
    public void onStartSucess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26535, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("startAudioListener", "onStartSuccess");
            this.streamImpl.mainHandler.post(new TrtcStreamImpl$AudioDataCallback$StartSuccessRunnable(this));
        }
    }


    TrtcStreamImpl$AudioDataCallback(TrtcStreamImpl trtcStreamImpl, String streamId) {
        this.streamImpl = trtcStreamImpl;
        this.streamId = streamId;
    }
}
