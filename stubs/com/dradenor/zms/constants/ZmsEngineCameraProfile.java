// Stand-in for the ZMS media engine's camera profiles (com.dradenor.zms.constants): the engine is native code that a JVM cannot load.
package com.dradenor.zms.constants;

public enum ZmsEngineCameraProfile {
    CameraProfile_320_240,
    CameraProfile_640_480
}
