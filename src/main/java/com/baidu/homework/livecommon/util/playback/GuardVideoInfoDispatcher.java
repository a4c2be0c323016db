package com.baidu.homework.livecommon.util.playback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state of each protected (cached, encrypted) video by its id, so a player that finds
 * the cached copy broken can mark it for download again.
 */
public class GuardVideoInfoDispatcher {

    /** One cached video. state: 0 unknown, 1 downloading, 2 ready, 3 broken (download again). */
    public static class Task {
        public final String videoId;
        public volatile int state;

        Task(String videoId) {
            this.videoId = videoId;
        }
    }

    private static final GuardVideoInfoDispatcher INSTANCE = new GuardVideoInfoDispatcher();
    private final ConcurrentHashMap<String, Task> tasks = new ConcurrentHashMap<>();

    public static GuardVideoInfoDispatcher getInstance() {
        return INSTANCE;
    }

    /** The task of videoId, made on first use. */
    public Task getTask(String videoId) {
        String key = videoId == null ? "" : videoId;
        Task task = tasks.get(key);
        if (task == null) {
            tasks.putIfAbsent(key, new Task(key));
            task = tasks.get(key);
        }
        return task;
    }
}
