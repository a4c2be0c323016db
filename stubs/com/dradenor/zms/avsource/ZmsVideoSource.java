// Stand-in for the ZMS media engine's camera source (com.dradenor.zms.avsource): the engine is native code that a JVM cannot load, and there is no camera here.
package com.dradenor.zms.avsource;

public class ZmsVideoSource extends ZmsDeviceSource {
    ZmsVideoSource(String name) {
        super(name);
    }
}
