/*
 * Handles the asynchronous creation of a push stream by storing it on the stream and then calling
 * connectMicStream.
 */
package app.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.ICreatePushStreamCallback;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;

public class TrtcStreamImpl$CreatePushStreamCallback implements ICreatePushStreamCallback {
  public static ChangeQuickRedirect changeQuickRedirect;
  final TrtcStreamImpl streamImpl;

  TrtcStreamImpl$CreatePushStreamCallback(TrtcStreamImpl stream) {
    this.streamImpl = stream;
  }

  @Override
  public void onResult(ZmsEngineOutputStream outputStream) {
    if (!PatchProxy.proxy(new Object[]{outputStream}, this, changeQuickRedirect, false, 26548, new Class[]{ZmsEngineOutputStream.class}, Void.TYPE).isSupported) {
      // Assigned first so that connectMicStream sees the new output stream; a null result is
      // stored as it is.
      this.streamImpl.pushStream = outputStream;
      this.streamImpl.connectMicStream();
    }
  }
}
