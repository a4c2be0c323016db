// Stand-in for the ZMS media engine's event receiver (com.dradenor.zms.callback.ZmsRunningEvent): the engine is native code that a JVM cannot load. Every event is empty until overridden.
package com.dradenor.zms.callback;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

/** Positions and lengths in milliseconds. */
public abstract class ZmsRunningEvent {
    public void onZmsEngineSuccess(ZmsEngine engine) {
    }

    public void onZmsEngineFailed(ZmsEngine engine, int code, String msg) {
    }

    public void onReleaseEngineFinished(ZmsEngine engine) {
    }

    public void onInputStreamConnected(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamConnFailed(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamFailed(ZmsEngine engine, ZmsEngineInputStream stream, int code, String msg) {
    }

    public void onInputStreamFirstFrame(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onPreviewFirstFrame(ZmsEngine engine, ZmsEnginePreview preview) {
    }

    public void onCurrentPositionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long position, long duration) {
    }

    public void onCacheBufferSizeCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long bufferSize, long streamId) {
    }

    public void onPreSeek(ZmsEngine engine, ZmsEngineInputStream stream, long position) {
    }

    public void onSeekCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onFoundAiPostionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long position) {
    }

    public void onInputStreamNeedSwitchDefinition(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamSwitchDefinitionFailed(ZmsEngine engine, ZmsEngineInputStream stream, ZmsEngineStreamDefinition definition) {
    }

    public void onInputStreamVideoSizeChanged(ZmsEngine engine, ZmsEngineInputStream stream, int width, int height) {
    }

    /** end is false when buffering starts and true when it ends. */
    public void onInputStreamBuffering(ZmsEngine engine, ZmsEngineInputStream stream, boolean end) {
    }

    public void onInputStreamPackReceivePerBytes(ZmsEngine engine, ZmsEngineInputStream stream, int bytes, boolean isAudio) {
    }

    public void onAccMobileRxTip(ZmsEngine engine, long streamId) {
    }

    public void onInputStreamFrameDetail(ZmsEngine engine, ZmsEngineInputStream stream, String frameDetail) {
    }

    public void onInputStreamReconnected(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamDisconnect(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamStartSwitchDefinition(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamSetStreamModeFailed(ZmsEngine engine, ZmsEngineInputStream stream, ZmsEngineStreamMode mode, int code, String msg) {
    }

    public void onInputStreamSetStreamChangeSuccess(ZmsEngine engine, ZmsEngineInputStream stream, ZmsEngineStreamMode mode) {
    }

    public void onInputStreamSetStreamModeDisconnect(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onPreviewSuccess(ZmsEngine engine, ZmsEnginePreview preview) {
    }

    public void onPreviewFailed(ZmsEngine engine, ZmsEnginePreview preview, int code, String msg) {
    }

    public void onOutputStreamConnected(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onOutputStreamConnFailed(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onOutputStreamDisconnect(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onOutputStreamReconnected(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onOutputStreamFailed(ZmsEngine engine, ZmsEngineOutputStream stream, int code, String msg) {
    }
}
