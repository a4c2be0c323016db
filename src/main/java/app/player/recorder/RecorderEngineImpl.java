/*
 * Adapts the ZybRecordEngine singleton to RecorderEngine: each method logs its name through the
 * shared static logger and forwards to the engine. Preview, init, start and stop all pass the same
 * engineCallback, which relays every engine result to the listener from setCallback when one is
 * set. releaseRecorderSDK must be the last call, since it nulls the engine that every other method
 * dereferences.
 */
package app.player.recorder;

import android.content.Context;

import com.syronix.player.render.UnionRenderPreviewView;
import com.dradenor.zms.oral.IZybRecordEngineCallBack;
import com.dradenor.zms.oral.ZybRecordEngine;

import logging.Logger;
import app.log.AppLog;

public class RecorderEngineImpl implements RecorderEngine {

    private ZybRecordEngine engine;

    private RecorderListener recordCallback;

    public static Logger logger = new Logger("oral_video",true);

    public RecorderEngineImpl(Context context) {
        engine = ZybRecordEngine.getInstance(context);
    }

    @Override
    public void setCallback(RecorderListener callback) {
        this.recordCallback = callback;
    }

    @Override
    public void startPreview(UnionRenderPreviewView renderPreviewView) {
        logger.e("","startPreview");
        // Takes the Surface from the holder of the view returned by getNewInnerView and passes it
        // to the engine together with engineCallback.
        engine.startPreview(renderPreviewView.getNewInnerView().getHolder().getSurface(), engineCallback);
    }

    @Override
    public void initRecorder(RecordConfig2 recordConfig) {
        // Copies each RecordConfig2 value into the engine's own config type field by field, with
        // lessonId going to lessonid, and adds a log path from AppLog. A field added to
        // RecordConfig2 must also be copied here to reach the engine.
        ZybRecordEngine.RecorderConfig recorderConfig = new ZybRecordEngine.RecorderConfig();
        recorderConfig.audioChannels = recordConfig.audioChannels;
        recorderConfig.audioSamplerate = recordConfig.audioSamplerate;
        recorderConfig.filepath = recordConfig.filepath;
        recorderConfig.lessonid = recordConfig.lessonId;
        recorderConfig.uid = recordConfig.uid;
        recorderConfig.videoFps = recordConfig.videoFps;
        recorderConfig.videoHeight = recordConfig.videoHeight;
        recorderConfig.videoWidth = recordConfig.videoWidth;
        recorderConfig.logPath = AppLog.LogUtil("trtc_record");
        logger.e("","init");
        engine.initRecorderSDK(recorderConfig, engineCallback);
    }

    @Override
    public void releaseRecorderSDK() {
        logger.e("","releaseRecorderSDK");
        engine.releaseRecorderSDK();
        // Nulling the listener drops any engine result that arrives after release, because every
        // relay checks recordCallback first. Nulling the engine makes any further call on this
        // instance throw NullPointerException.
        engine = null;
        recordCallback = null;
    }

    @Override
    public void startRecord() {
        logger.e("","startRecord");
        engine.startRecord(engineCallback);
    }

    @Override
    public void stopPreview() {
        logger.e("","stopPreview");
        engine.stopPreview();
    }

    @Override
    public void stopRecord() {
        logger.e("","stopRecord");
        engine.stopRecord(engineCallback);
    }

    @Override
    public void switchCamera() {
        logger.e("","switchCamera");
        engine.switchCamera();
    }

    /**
     * Created during instance initialisation, before the constructor body runs, so it exists by
     * the first engine call. It reads recordCallback at delivery time, so a listener set after a
     * call still receives that call's later results.
     */
    private IZybRecordEngineCallBack engineCallback = new IZybRecordEngineCallBack() {
        @Override
        public void OnInitRecorderSDKResult(int ret, String infoMsg) {
            if (recordCallback != null) {
                recordCallback.OnInitRecorderSDKResult(ret, infoMsg);
            }
        }

        @Override
        public void OnCameraOpenError(String sErrMsg) {
            if (recordCallback != null) {
                recordCallback.OnCameraOpenError(sErrMsg);
            }
        }

        @Override
        public void OnFirstFrameReceive(int width, String height) {
            if (recordCallback != null) {
                recordCallback.OnFirstFrameReceive(width, height);
            }
        }

        @Override
        public void OnStartRecordResult(int ret, String infoMsg) {
            if (recordCallback != null) {
                recordCallback.OnStartRecordResult(ret, infoMsg);
            }
        }

        @Override
        public void OnStopRecordResult(int ret, String filePath, String infoMsg) {
            if (recordCallback != null) {
                recordCallback.OnStopRecordResult(ret, filePath, infoMsg);
            }
        }
    };
}
