/*
 * Receives raw captured audio for one stream id from the engine's audio data callback. Each buffer
 * is logged, passed to the manager's audioEncoder on the calling thread, and then, when a
 * soundLevelListener is set and the activity is not ignored, posted to mainHandler as an
 * AudioDataTask. Start success and start error are logged and then posted to mainHandler as well,
 * so listener notifications never run on the engine's calling thread.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.IZmsAudioDataCallback;

import app.log.AppLog;

public class RtcStreamManager$AudioDataListener implements IZmsAudioDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * audioEncoder, soundLevelListener, activity, mainHandler and audioHandler are all read
     * through this shared reference.
     */
    final RtcStreamManager rtcStreamManager;
    final String streamId;

    RtcStreamManager$AudioDataListener(RtcStreamManager rtcStreamManager, String streamId) {
        this.rtcStreamManager = rtcStreamManager;
        this.streamId = streamId;
    }

    public void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int length, int soundLevel) {
        if (!PatchProxy.proxy(new Object[]{data, new Integer(sampleRate), new Integer(channels), new Integer(length), new Integer(soundLevel)}, this, changeQuickRedirect, false, 26714, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            AppLog.Logger.d("onAudioRecordCallback", "data length = " + length);
            // Encoding comes before the listener check, so the encoder gets every buffer even when
            // no soundLevelListener is set.
            if (this.rtcStreamManager.audioEncoder != null) {
                this.rtcStreamManager.audioEncoder.Encode(data, length, channels, sampleRate);
            }
            // If either check fails, the level update and delivery for this buffer are skipped,
            // though the buffer has already been encoded.
            if (this.rtcStreamManager.soundLevelListener != null && !AppLog.isActivityIgnored(this.rtcStreamManager.activity)) {
                // The data array is not copied here, so the posted task reads the same array
                // object later.
                this.rtcStreamManager.mainHandler.post(new RtcStreamManager$AudioDataListener$AudioDataTask(this, soundLevel, data, channels, sampleRate));
            }
        }
    }

    /**
     * This only logs and posts; soundLevelListener.onStartError runs later on mainHandler's
     * thread.
     */
    public void onStartError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26713, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("startAudioListener", "onStartError");
            this.rtcStreamManager.mainHandler.post(new RtcStreamManager$AudioDataListener$AudioStartErrorTask(this));
        }
    }

    public void onStartSucess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26712, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("startAudioListener", "onStartSuccess");
            this.rtcStreamManager.mainHandler.post(new RtcStreamManager$AudioDataListener$AudioStartSuccessTask(this));
        }
    }
}
