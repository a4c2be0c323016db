// Stand-in for the ZMS media engine's stream modes (com.dradenor.zms.constants): the engine is native code that a JVM cannot load.
package com.dradenor.zms.constants;

/** A pulled stream's mode: DEFAULT plays, PREPARE connects the mic, REAL pushes through it. */
public enum ZmsEngineStreamMode {
    STREAM_MODE_DEFAULT,
    STREAM_MODE_PREPARE,
    STREAM_MODE_REAL
}
