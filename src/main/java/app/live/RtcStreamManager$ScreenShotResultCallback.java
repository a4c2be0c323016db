/*
 * Completion callback for one screenshot request that keeps the requesting PlayerCallback, the
 * stream id and the target image path. onResult does no checking itself: it posts the raw code and
 * message to mainHandler as a ScreenShotResultTask, so the caller is notified on that handler's
 * thread rather than the one the result arrives on.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.InvokeResult;

import app.player.model.PlayerCallback;

public class RtcStreamManager$ScreenShotResultCallback implements InvokeResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RtcStreamManager rtcStreamManager;
    final PlayerCallback playerCallback;
    final String streamId;
    /**
     * imagePath is reported as-is on success, and nothing here checks that the file exists.
     */
    final String imagePath;

    RtcStreamManager$ScreenShotResultCallback(RtcStreamManager rtcStreamManager, PlayerCallback playerCallback, String streamId, String imagePath) {
        this.rtcStreamManager = rtcStreamManager;
        this.playerCallback = playerCallback;
        this.streamId = streamId;
        this.imagePath = imagePath;
    }

    public void onResult(int i, String str) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 26706, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // The success test on the code is done in the posted task, not here.
            this.rtcStreamManager.mainHandler.post(new RtcStreamManager$ScreenShotResultCallback$ScreenShotResultTask(this, i, str));
        }
    }
}
