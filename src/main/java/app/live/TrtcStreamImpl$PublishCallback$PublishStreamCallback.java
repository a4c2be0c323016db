/*
 * Completes a first publish once the push stream is created: stores the result on the stream,
 * starts it when it is not null, and sets self-audio muting from the publish flag.
 */
package app.live;

import app.log.AppLog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.ICreatePushStreamCallback;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;

public class TrtcStreamImpl$PublishCallback$PublishStreamCallback implements ICreatePushStreamCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TrtcStreamImpl$PublishCallback publishCallback;

    @Override
    public void onResult(ZmsEngineOutputStream outputStream) {
        if (PatchProxy.proxy(new Object[]{outputStream}, this, changeQuickRedirect, false, 26508, new Class[]{ZmsEngineOutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs true when creation returned null.
        AppLog.Logger.e("startPublish", "createPushStreamAsync = " + (outputStream == null));
        this.publishCallback.streamImpl.pushStream = outputStream;
        if (this.publishCallback.streamImpl.pushStream != null) {
            this.publishCallback.streamImpl.pushStream.start();
        }
        // publishDisabled false gives muteSelfAudio(true) and true gives muteSelfAudio(false);
        // this runs even when the stream is null.
        this.publishCallback.streamImpl.muteSelfAudio(!this.publishCallback.publishDisabled);
    }


    TrtcStreamImpl$PublishCallback$PublishStreamCallback(TrtcStreamImpl$PublishCallback trtcStreamImpl$PublishCallback) {
        this.publishCallback = trtcStreamImpl$PublishCallback;
    }
}
