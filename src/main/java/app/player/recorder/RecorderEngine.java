/*
 * Recorder contract: register a listener, initialise with a RecordConfig2, preview into a view,
 * start and stop recording, switch camera, then release.
 */
package app.player.recorder;

import com.syronix.player.render.UnionRenderPreviewView;

public interface RecorderEngine {

    void setCallback(RecorderListener callback);

    void startPreview(UnionRenderPreviewView renderPreviewView);

    void initRecorder(RecordConfig2 recordConfig);

    void releaseRecorderSDK();

    void startRecord();

    void stopPreview();

    void stopRecord();

    void switchCamera();
}
