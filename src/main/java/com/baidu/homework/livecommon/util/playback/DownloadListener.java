package com.baidu.homework.livecommon.util.playback;

/**
 * Hears about the downloads of cached replays, each named by its guard (resource) id. Set on
 * {@link GuardVideoInfoDispatcher} by the screen in front.
 */
public interface DownloadListener {
    void onPrepare(String guardId);

    void onStart(String guardId);

    void onProgress(String guardId);

    void onStop(String guardId);

    void onFinish(String guardId);

    void onDelete(String guardId);

    default void onError(String guardId) {
    }

    default void onSpeed(long speed) {
    }
}
