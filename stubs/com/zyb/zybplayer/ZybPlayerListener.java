// Stand-in for the ZybPlayer SDK's event listener (com.zyb.zybplayer): the SDK is native code that a JVM cannot load.
package com.zyb.zybplayer;

/** Events of one player instance, on the main thread. Times are in milliseconds. */
public interface ZybPlayerListener {
    void onPrepared(int playerId);

    void onPlayStart(int playerId);

    void onPlayEnd(int playerId);

    void onBufferStart(int playerId);

    void onBufferEnd(int playerId);

    void onSeekEnd(int playerId);

    void onError(int playerId, int code, String msg);

    void onCurrentTime(int playerId, long timeMs);

    /** code 0 when the picture was written to path. */
    void onCaptureComplete(int playerId, int code, String path);
}
