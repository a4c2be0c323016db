package app.live;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

/**
 * Every method is abstract, so an implementer must supply all of them, even the ones it ignores.
 * Registering through LiveCallbackHelper delivers nothing.
 */
public interface LiveEventListener {
    void netIsBadToast();

    void onAccMobileRxTip(long j);

    void onCameraDisconnect();

    void onCameraOpenError();

    void onFirstFrame(String str);

    void onFirstFrameCaptured();

    void onInitError(int i, String str);

    void onInitSuccess();

    void onInputStreamEndSwitchDefinition();

    void onInputStreamNeedSwitchDefinition();

    void onInputStreamPackReceivePerBytes(int i, boolean z);

    void onInputStreamStartSwitchDefinition();

    /**
     * This signature uses the engine's ZmsEngineStreamDefinition type, so implementers depend on
     * the zms library.
     */
    void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition);

    void onLocalScreenShot(String str, int i, int i2);

    void onMediaInfo(String str, long j, String str2);

    void onMicConnectFail(int i, String str);

    void onMicConnectSuccess();

    void onMicPushFail(int i, String str);

    void onMicPushSuccess();

    void onPlayFail(int i, String str, int i2);

    void onPlaySuccess(String str);

    void onPublishFailed(String str, int i);

    void onPublishSuccess(String str);

    void onRefreshSdk();

    void onReleaseSuccess();

    void onReload();

    void onRemoteStudentJoined(String str);

    void onRemoteStudentOffLine(String str);

    void onRemoteStudentPublish(String str);

    void onRemoteStudentUnpublish(String str);

    void onRoomConnectStateChange(int i);

    void onSdkError(int i, String str);

    void onSubscribe();

    void onUserMuted(String str, boolean z);

    void onVideoSizeChanged(String str, int i, int i2);
}
