// Stand-in for the ZMS media engine's transcoding progress callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

/** progress runs from 0 to 100. */
public interface ITransCodeProgress {
    void onProgress(int progress);
}
