/*
 * Provides an empty body for every PlayerListener callback, so a listener can extend it and
 * override only the events it needs instead of implementing the whole interface. Any method added
 * to PlayerListener needs a matching empty override here, or this class no longer compiles.
 */
package app.player;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import app.player.model.PlayState;

public class PlayerEventAdapter implements PlayerListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onBufferEnd() {
    }

    @Override
    public void onSeekCompleted() {
    }

    @Override
    public void onError(int errorCode, String msg) {
    }

    @Override
    public void onTimeUpdate(long currentTime, boolean isOrientationChange) {
    }

    @Override
    public void onCacheTimeUpdate(long cacheTime) {
    }

    @Override
    public void onSignal(long pos, long pts, int flag) {
    }

    @Override
    public void onAiInteractFind(long signalId) {
    }

    @Override
    public void onAccMobileRxTip(long signalId) {
    }

    @Override
    public void onFirstVideoOrAudio() {
    }

    @Override
    public void onVideoInputStreamFailed() {
    }

    @Override
    public void onPreOperate(PlayState operateType) {
    }

    /**
     * Runs once per received packet when overridden, so work placed here repeats at packet rate.
     * The parameter is named bytes here and len in the interface; both carry the packet's byte
     * count.
     */
    @Override
    public void onInputStreamPackReceivePerBytes(int bytes, boolean isAudio) {
    }

    @Override
    public void onInputStreamNeedSwitchDefinition() {
    }

    @Override
    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition definition) {
    }

    @Override
    public void onInputStreamEndSwitchDefinition() {
    }

}
