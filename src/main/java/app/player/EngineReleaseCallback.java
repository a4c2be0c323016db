package app.player;

import com.dradenor.zms.callback.InvokeResult;

/**
 * Called when the engine's audio/video sources are released after the engine itself: the ZMS SDK
 * that the controller set up is released next.
 */
class EngineReleaseCallback implements InvokeResult {
    private final EngineEventForwarder forwarder;

    EngineReleaseCallback(EngineEventForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void onResult(int code, String extra) {
        forwarder.controller.releaseSdkAsync();
    }
}
