// Stand-in for the ZMS media engine's video recorder (com.dradenor.zms.oral): the engine is native code that a JVM cannot load, and there is no camera or microphone here, so the recorder sets up but never records.
package com.dradenor.zms.oral;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

/**
 * Results follow the engine's convention: 0 is success, a negative value an error with its text.
 * initRecorderSDK checks the configuration and succeeds; preview reports that no camera opened;
 * recording fails (nothing to record) and stopping reports that nothing was recorded.
 */
public class ZybRecordEngine {
    public static final int ERR_INVALID_CONFIG = -1;
    public static final int ERR_NOT_INITIALIZED = -2;
    public static final int ERR_NO_DEVICE = -3;
    public static final int ERR_NOT_RECORDING = -4;

    private static ZybRecordEngine instance;

    private RecorderConfig config;

    public static synchronized ZybRecordEngine getInstance(Context context) {
        if (instance == null) {
            instance = new ZybRecordEngine();
        }
        return instance;
    }

    /** What and where to record. */
    public static class RecorderConfig {
        public int audioChannels;
        public int audioSamplerate;
        public String filepath;
        public String lessonid;
        public String uid;
        public int videoFps;
        public int videoHeight;
        public int videoWidth;
        public String logPath;
    }

    public void initRecorderSDK(RecorderConfig config, IZybRecordEngineCallBack callBack) {
        if (config == null || TextUtils.isEmpty(config.filepath) || config.videoWidth <= 0 || config.videoHeight <= 0) {
            this.config = null;
            if (callBack != null) {
                callBack.OnInitRecorderSDKResult(ERR_INVALID_CONFIG, "invalid recorder config");
            }
            return;
        }
        this.config = config;
        if (callBack != null) {
            callBack.OnInitRecorderSDKResult(0, "ok");
        }
    }

    public void startPreview(Surface surface, IZybRecordEngineCallBack callBack) {
        if (callBack != null) {
            callBack.OnCameraOpenError("no camera device");
        }
    }

    public void stopPreview() {
    }

    public void startRecord(IZybRecordEngineCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (config == null) {
            callBack.OnStartRecordResult(ERR_NOT_INITIALIZED, "recorder not initialized");
        } else {
            callBack.OnStartRecordResult(ERR_NO_DEVICE, "no camera or microphone device");
        }
    }

    public void stopRecord(IZybRecordEngineCallBack callBack) {
        if (callBack != null) {
            callBack.OnStopRecordResult(ERR_NOT_RECORDING, config == null ? "" : config.filepath, "not recording");
        }
    }

    public void switchCamera() {
    }

    public void releaseRecorderSDK() {
        config = null;
    }
}
