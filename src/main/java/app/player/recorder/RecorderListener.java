/*
 * Recorder results relayed by RecorderEngineImpl; the stop result also carries the recorded file's
 * path.
 */
package app.player.recorder;

public interface RecorderListener {

    void OnInitRecorderSDKResult(int ret, String infoMsg);


    void OnCameraOpenError(String sErrMsg);


    void OnFirstFrameReceive(int width, String height);


    void OnStartRecordResult(int ret, String infoMsg);


    void OnStopRecordResult(int ret, String filePath, String infoMsg);

}
