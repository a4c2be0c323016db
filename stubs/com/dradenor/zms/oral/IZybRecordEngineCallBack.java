// Stand-in for the ZMS media engine's recorder callback (com.dradenor.zms.oral): the engine is native code that a JVM cannot load.
package com.dradenor.zms.oral;

public interface IZybRecordEngineCallBack {
    void OnInitRecorderSDKResult(int ret, String infoMsg);

    void OnCameraOpenError(String sErrMsg);

    void OnFirstFrameReceive(int width, String height);

    void OnStartRecordResult(int ret, String infoMsg);

    void OnStopRecordResult(int ret, String filePath, String infoMsg);
}
