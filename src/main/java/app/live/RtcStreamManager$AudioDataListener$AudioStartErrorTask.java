/*
 * Reports a failed audio start to the manager's soundLevelListener, tagged with the stream id the
 * AudioDataListener was created for. AudioDataListener.onStartError posts it to mainHandler, so
 * the report runs on that handler's thread.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RtcStreamManager$AudioDataListener$AudioStartErrorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RtcStreamManager$AudioDataListener listener;

    RtcStreamManager$AudioDataListener$AudioStartErrorTask(RtcStreamManager$AudioDataListener audioDataListener) {
        this.listener = audioDataListener;
    }

    public void run() {
        // If soundLevelListener is null at run time, the error is dropped after it has been
        // logged.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26716, new Class[0], Void.TYPE).isSupported && this.listener.rtcStreamManager.soundLevelListener != null) {
            this.listener.rtcStreamManager.soundLevelListener.onStartError(this.listener.streamId);
        }
    }
}
