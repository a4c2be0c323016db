// Stand-in for the ZMS media engine's microphone source (com.dradenor.zms.avsource): the engine is native code that a JVM cannot load, and there is no microphone here.
package com.dradenor.zms.avsource;

public class ZmsAudioSource extends ZmsDeviceSource {
    ZmsAudioSource(String name) {
        super(name);
    }
}
