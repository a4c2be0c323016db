// Stand-in for the ZMS media engine's audio-player status callback (com.dradenor.zms.callback):
// the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

/** Status changes of a ZmsAudioPlayer (see its STATUS_ constants; 2 is an error). */
public interface IAudioPlayerStatusCallback {
    void onAudioPlayerStatusChanged(int newStatus);
}
