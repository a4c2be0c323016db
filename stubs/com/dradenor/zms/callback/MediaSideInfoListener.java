// Stand-in for the ZMS media engine's MediaSideInfoListener (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

public interface MediaSideInfoListener {
    void onMediaData(String id, byte[] buf, int bufSize, int packSeq);
}
