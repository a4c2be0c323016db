// Stand-in for the ZMS media engine's render handle (com.dradenor.zms.engine_stream): the engine is native code that a JVM cannot load.
package com.dradenor.zms.engine_stream;

/** Where a preview draws: the surfaces and their areas. */
public class StreamVideoRender {
    final SurfaceMode mode;

    StreamVideoRender(SurfaceMode mode) {
        this.mode = mode;
    }

    StreamVideoRender(android.view.Surface surface) {
        this.mode = new SurfaceMode();
        this.mode.surface = surface;
    }
}
