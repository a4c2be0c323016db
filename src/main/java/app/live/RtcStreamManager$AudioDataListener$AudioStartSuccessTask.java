/*
 * Reports a successful audio start to the manager's soundLevelListener.
 * AudioDataListener.onStartSucess posts it to mainHandler. Unlike the error report, no stream id
 * is passed.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RtcStreamManager$AudioDataListener$AudioStartSuccessTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RtcStreamManager$AudioDataListener listener;

    RtcStreamManager$AudioDataListener$AudioStartSuccessTask(RtcStreamManager$AudioDataListener audioDataListener) {
        this.listener = audioDataListener;
    }

    public void run() {
        // If soundLevelListener is null when this runs, the success is dropped without notice.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26715, new Class[0], Void.TYPE).isSupported && this.listener.rtcStreamManager.soundLevelListener != null) {
            this.listener.rtcStreamManager.soundLevelListener.onStartSucess();
        }
    }
}
