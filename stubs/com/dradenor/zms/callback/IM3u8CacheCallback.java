// Stand-in for the ZMS media engine's playlist-cache callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

/** failed is true when some address could not be cached. */
public interface IM3u8CacheCallback {
    void onComplete(boolean failed);
}
