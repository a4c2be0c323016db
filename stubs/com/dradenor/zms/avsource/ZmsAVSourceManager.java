// Stand-in for the ZMS media engine's audio/video source manager (com.dradenor.zms.avsource): the engine is native code that a JVM cannot load. It lists one camera and one microphone, the stand-in devices, which open but capture nothing; the microphone listener reports its start, and no samples follow.
package com.dradenor.zms.avsource;

import com.dradenor.zms.callback.DeviceInfoCallback;
import com.dradenor.zms.callback.IZmsAudioDataCallback;
import com.dradenor.zms.callback.InvokeResult;

public class ZmsAVSourceManager {
    static final String CAMERA = "stand-in camera";
    static final String MIC = "stand-in microphone";
    private boolean initialized;
    private IZmsAudioDataCallback audioDataCallback;

    public void init(InvokeResult result, Object options) {
        initialized = true;
        if (result != null) {
            result.onResult(0, "");
        }
    }

    public void release(InvokeResult result) {
        initialized = false;
        audioDataCallback = null;
        if (result != null) {
            result.onResult(0, "");
        }
    }

    public int getCamTotal() {
        return initialized ? 1 : 0;
    }

    public void getCamName(int index, DeviceInfoCallback callback) {
        callback.onGetDeviceCallback(String.valueOf(index), CAMERA);
    }

    public ZmsVideoSource createCameraSource(String name) {
        return CAMERA.equals(name) ? new ZmsVideoSource(name) : null;
    }

    public int getMicTotal() {
        return initialized ? 1 : 0;
    }

    public void getMicName(int index, DeviceInfoCallback callback) {
        callback.onGetDeviceCallback(String.valueOf(index), MIC);
    }

    public ZmsAudioSource createMicSource(String name) {
        return MIC.equals(name) ? new ZmsAudioSource(name) : null;
    }

    /** Starts listening to the microphone: the start is reported; no samples come from a JVM. */
    public void startAudioDataListener(IZmsAudioDataCallback callback, int sampleRate, int channels, Object extra) {
        audioDataCallback = callback;
        if (callback != null) {
            callback.onStartSucess();
        }
    }

    public void stopAudioDataListener(Object extra) {
        audioDataCallback = null;
    }

    public boolean isAudioDataListening() {
        return audioDataCallback != null;
    }
}
