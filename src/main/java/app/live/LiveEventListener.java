/*
 * Callback contract for a live classroom session: SDK init, errors, release and reload, room
 * connection state, publishing and playing streams, mic connect and push, camera failures, first
 * frames, input-stream definition switching, screenshots, media info and remote students joining,
 * leaving, publishing or muting. Stream events carry a streamId, and most failures carry an error
 * code and message.
 */
package app.live;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public interface LiveEventListener {
    void netIsBadToast();

    void onAccMobileRxTip(long tip);

    void onCameraDisconnect();

    void onCameraOpenError();

    void onFirstFrame(String streamId);

    void onFirstFrameCaptured();

    void onInitError(int errorCode, String errorMsg);

    void onInitSuccess();

    void onInputStreamEndSwitchDefinition();

    void onInputStreamNeedSwitchDefinition();

    void onInputStreamPackReceivePerBytes(int i, boolean z);

    void onInputStreamStartSwitchDefinition();

    void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition);

    void onLocalScreenShot(String path, int width, int height);

    void onMediaInfo(String user, long packSeq, String content);

    void onMicConnectFail(int errorCode, String errorMsg);

    void onMicConnectSuccess();

    void onMicPushFail(int errorCode, String errorMsg);

    void onMicPushSuccess();

    /**
     * retryCount comes with the failing streamId, so an implementation can tell repeated failures
     * of one stream apart.
     */
    void onPlayFail(int errorCode, String streamId, int retryCount);

    void onPlaySuccess(String streamId);

    /**
     * Unlike the other failure callbacks, the message comes before the error code here.
     */
    void onPublishFailed(String message, int errorCode);

    void onPublishSuccess(String streamId);

    void onRefreshSdk();

    void onReleaseSuccess();

    void onReload();

    void onRemoteStudentJoined(String str);

    void onRemoteStudentOffLine(String str);

    void onRemoteStudentPublish(String str);

    void onRemoteStudentUnpublish(String str);

    void onRoomConnectStateChange(int state);

    void onSdkError(int errorCode, String errorMsg);

    void onSubscribe();

    void onUserMuted(String str, boolean z);

    void onVideoSizeChanged(String streamId, int width, int height);
}
