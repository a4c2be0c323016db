// Stand-in for the ZMS media engine's audio-player data callback (com.dradenor.zms.callback): the
// engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

/** Decoded audio from a ZmsAudioPlayer started as a decoder. */
public interface IAudioPlayerDataCallback {
    void onData(byte[] data, int size, boolean isFinished);
}
