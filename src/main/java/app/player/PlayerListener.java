/*
 * Callback contract through which a player reports events: lifecycle and seeking, buffering,
 * errors, playback and cache positions, stream signals, first media arrival, per-packet byte
 * counts and definition switching.
 */
package app.player;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import app.player.model.PlayState;

/**
 * Implementations must supply every method; extending PlayerEventAdapter lets a listener handle
 * only some of them.
 */
public interface PlayerListener {

    void onPrepared();

    void onCompleted();

    void onBufferStart();

    void onBufferEnd();

    void onSeekCompleted();

    void onError(int errorCode, String msg);

    void onTimeUpdate(long currentTime, boolean isOrientationChange);

    void onCacheTimeUpdate(long cacheTime);

    void onSignal(long pos, long pts, int flag);

    void onAiInteractFind(long signalId);

    void onAccMobileRxTip(long signalId);
    /*
     * 音视频数据首次到达
     */
    void onFirstVideoOrAudio();

    void onVideoInputStreamFailed();

    void onPreOperate(PlayState operateType);

    /**
     * 每次收到音频/视频数据包的回调
     *
     * @param len     数据字节数
     * @param isAudio 音频数据还是视频数据
     */
    void onInputStreamPackReceivePerBytes(int len, boolean isAudio);

    /**
     * 输入流需要切换清晰度
     */
    void onInputStreamNeedSwitchDefinition();

    /**
     * 切换清晰度失败
     */
    void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition definition);

    /**
     * 切换清晰度结束
     */
    void onInputStreamEndSwitchDefinition();

}
