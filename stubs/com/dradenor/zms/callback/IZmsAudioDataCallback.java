// Stand-in for the ZMS media engine's microphone data callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

public interface IZmsAudioDataCallback {
    void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int length, int soundLevel);

    void onStartError();

    void onStartSucess();
}
