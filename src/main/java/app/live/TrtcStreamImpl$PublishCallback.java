/*
 * Publishes the local stream when invoked. It builds zrtc push options from the stream's AV source
 * and record setting. It then either creates the push stream asynchronously, finishing in
 * PublishStreamCallback, or restarts the existing one and sets self-audio muting directly. Both
 * paths end with the same muteSelfAudio call.
 */
package app.live;

import app.log.AppLog;

import com.baidu.homework.base.Callback2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.constants.PushStreamOptions;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public class TrtcStreamImpl$PublishCallback implements Callback2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final boolean publishDisabled;

    final TrtcStreamImpl streamImpl;

    @Override
    public void callback(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 26507, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null engine ends the call before any options are built.
        if (this.streamImpl.engine == null) {
            AppLog.Logger.e("startPublish", "已经release，返回");
            return;
        }
        AppLog.Logger.e("startPublish", "doPublish");
        PushStreamOptions options = new PushStreamOptions();
        options.protocol = "zrtc";
        options.mediaInfoReliable = false;
        options.avSource = this.streamImpl.localAvSource;

        // Super definition is requested only when recording is enabled; otherwise the options keep
        // their default.
        if (this.streamImpl.config != null && this.streamImpl.config.isRecordEnabled) {
            options.definitionNo = ZmsEngineStreamDefinition.DEFINITION_SUPER;
        }
        // Creation happens only while pushStream is null; the stream name comes from
        // buildStreamNameForId with the configured user id.
        if (this.streamImpl.pushStream == null) {
            AppLog.Logger.e("startPublish", "outputStream创建一次");
            TrtcStreamImpl trtcStreamImpl = this.streamImpl;
            trtcStreamImpl.engine.createPushStreamAsync(trtcStreamImpl.buildStreamNameForId(trtcStreamImpl.config.userId), options, new TrtcStreamImpl$PublishCallback$PublishStreamCallback(this));
            return;
        }
        AppLog.Logger.e("startPublish", "outputStream不创建");
        if (this.streamImpl.pushStream != null) {
            this.streamImpl.pushStream.start();
        }
        this.streamImpl.muteSelfAudio(!this.publishDisabled);
    }


    TrtcStreamImpl$PublishCallback(TrtcStreamImpl trtcStreamImpl, boolean publishDisabled) {
        this.streamImpl = trtcStreamImpl;
        this.publishDisabled = publishDisabled;
    }
}
