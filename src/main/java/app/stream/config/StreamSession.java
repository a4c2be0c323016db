/*
 * Holds one stream's setup: input stream, stream ID, resolution, preview and render objects with
 * their surface callbacks, and extra string arguments. The constructors set only testMode and
 * extraArgs, and the one-argument form passes an empty array so that extraArgs is not null.
 */
package app.stream.config;

import android.view.SurfaceHolder;

import com.dradenor.zms.engine_stream.StreamAVSource;
import com.dradenor.zms.engine_stream.StreamVideoRender;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

public class StreamSession {

    public boolean testMode;
    public ZmsEngineInputStream inputStream;

    public String streamId;
    public RtcResolution resolution;

    public ZmsEnginePreview preview;
    public SurfaceHolder.Callback previewCallback;
    public SurfaceHolder.Callback previewCallbackSecond;

    public StreamAVSource avSource;
    public StreamVideoRender videoRender;
    public SurfaceHolder.Callback surfaceCallback;

    public String[] extraArgs;

    public StreamSession(boolean testMode) {
        this(testMode, new String[0]);
    }

    public StreamSession(boolean testMode, String[] extraArgs) {
        this.testMode = testMode;
        this.extraArgs = extraArgs;
    }

}
