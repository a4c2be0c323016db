/*
 * Forwards one captured audio buffer to the manager's soundLevelListener. AudioDataTask posts it
 * to audioHandler, and it reads every value from that task and its AudioDataListener.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RtcStreamManager$AudioDataListener$AudioDataTask$AudioCallbackDispatchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RtcStreamManager$AudioDataListener$AudioDataTask dataTask;

    RtcStreamManager$AudioDataListener$AudioDataTask$AudioCallbackDispatchTask(RtcStreamManager$AudioDataListener$AudioDataTask audioDataTask) {
        this.dataTask = audioDataTask;
    }

    public void run() {
        // soundLevelListener is checked when this runs, not when it was posted, so a null value at
        // this point drops the buffer.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26718, new Class[0], Void.TYPE).isSupported && this.dataTask.listener.rtcStreamManager.soundLevelListener != null) {
            // The arguments are data, channels, sampleRate, the literals 0 and 1, then the
            // listener's stream id.
            this.dataTask.listener.rtcStreamManager.soundLevelListener.onAudioRecordCallback(this.dataTask.data, this.dataTask.channels, this.dataTask.sampleRate, 0, 1, this.dataTask.listener.streamId);
        }
    }
}
