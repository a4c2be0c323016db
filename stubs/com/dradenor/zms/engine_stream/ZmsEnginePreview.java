// Stand-in for the ZMS media engine's preview (com.dradenor.zms.engine_stream.ZmsEnginePreview): the engine's renderer is native code that a JVM cannot load; it keeps its render and writes plain frames for captures.
package com.dradenor.zms.engine_stream;

import android.graphics.Bitmap;

import com.dradenor.zms.callback.InvokeResult;

import java.io.FileOutputStream;

public class ZmsEnginePreview {
    private final ZmsEngine engine;
    private final StreamAVSource source;
    private StreamVideoRender render;
    private boolean previewed;
    private int width = 16;
    private int height = 9;

    ZmsEnginePreview(ZmsEngine engine, StreamAVSource source, StreamVideoRender render) {
        this.engine = engine;
        this.source = source;
        this.render = render;
    }

    /** Shows the stream; the first frame is reported once. */
    public void start() {
        if (!previewed) {
            previewed = true;
            engine.event().onPreviewFirstFrame(engine, this);
        }
    }

    public void stop() {
        previewed = false;
    }

    public boolean isPreviewed() {
        return previewed;
    }

    public void changeVideoRender(StreamVideoRender render) {
        this.render = render;
    }

    public void setRenderSize(int width, int height, boolean main) {
        if (main && width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public boolean renderDestory(boolean second) {
        return true;
    }

    /** Writes the shown picture (a plain frame: nothing is decoded) to path as PNG; code 0 on success. */
    public void capturePicture(String path, int width, int height, InvokeResult result) {
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : this.width, height > 0 ? height : this.height,
                Bitmap.Config.ARGB_8888);
        int code = 0;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            code = -1;
        }
        if (result != null) {
            result.onResult(code, path);
        }
    }

    /** Stops drawing (the preview stays set up). */
    public void stopRender() {
        previewed = false;
    }

    /** True when the preview is drawing (the rate is the engine's to keep). */
    public boolean setRenderFrequency(int framesPerSecond) {
        return previewed;
    }
}
