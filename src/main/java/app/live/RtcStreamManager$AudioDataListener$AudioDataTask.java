/*
 * Handles one captured audio buffer on the thread behind mainHandler, where AudioDataListener
 * posts it. It records the buffer's sound level on the manager, calls updateAudioState, and then
 * passes the same buffer on to audioHandler through AudioCallbackDispatchTask. The level update
 * and the listener delivery therefore run on two different handlers.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.log.AppLog;

public class RtcStreamManager$AudioDataListener$AudioDataTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RtcStreamManager$AudioDataListener listener;
    final int soundLevel;
    /**
     * This holds the same array reference the engine callback received, not a copy.
     */
    final byte[] data;
    final int channels;
    final int sampleRate;

    RtcStreamManager$AudioDataListener$AudioDataTask(RtcStreamManager$AudioDataListener audioDataListener, int soundLevel, byte[] data, int channels, int sampleRate) {
        this.listener = audioDataListener;
        this.soundLevel = soundLevel;
        this.data = data;
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26717, new Class[0], Void.TYPE).isSupported) {
            // The level is written even when audioHandler is null, so the manager's level state
            // still updates in that case.
            this.listener.rtcStreamManager.selfSoundLevel = this.soundLevel;
            RtcStreamManager.updateAudioState(this.listener.rtcStreamManager);
            // With no audioHandler, the buffer is logged as undeliverable and never reaches
            // soundLevelListener.
            if (this.listener.rtcStreamManager.audioHandler == null) {
                AppLog.Logger.e("onAudioRecordCallback", "mThreadHandler is null, maybe not start");
                return;
            }
            // the listener is notified on the audio thread
            this.listener.rtcStreamManager.audioHandler.post(new RtcStreamManager$AudioDataListener$AudioDataTask$AudioCallbackDispatchTask(this));
        }
    }
}
