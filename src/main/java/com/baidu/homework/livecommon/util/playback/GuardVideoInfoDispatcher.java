package com.baidu.homework.livecommon.util.playback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state of each protected (cached, encrypted) video by its id, so a player that finds
 * the cached copy broken can mark it for download again.
 */
public class GuardVideoInfoDispatcher {

    /** One cached video. state: 0 waiting, 1 downloading, 2 ready, 3 broken (download again), 4 paused. */
    public static class Task {
        public final String videoId;
        public volatile int state;
        public String preJson = "";
        public String enterJson = "";
        public java.util.ArrayList<String> videoPartList = new java.util.ArrayList<>();
        public String userId = "";

        Task(String videoId) {
            this.videoId = videoId;
        }
    }

    private static final GuardVideoInfoDispatcher INSTANCE = new GuardVideoInfoDispatcher();
    private final ConcurrentHashMap<String, Task> tasks = new ConcurrentHashMap<>();

    public static GuardVideoInfoDispatcher getInstance() {
        return INSTANCE;
    }

    /** Pauses every download that is running (state 1 becomes 4). */
    public void pauseAllDownload() {
        for (Task task : tasks.values()) {
            if (task.state == 1) {
                task.state = 4;
            }
        }
    }

    /** Keeps the room data recorded for videoId, for its offline playback. */
    public void updateTableInfo(String videoId, String preJson, String enterJson) {
        Task task = getTask(videoId);
        if (preJson != null && !preJson.isEmpty()) {
            task.preJson = preJson;
        }
        if (enterJson != null && !enterJson.isEmpty()) {
            task.enterJson = enterJson;
        }
    }

    /** Keeps the parts the video of videoId is split into. */
    public void updateTableListInfo(String videoId, java.util.ArrayList<String> videoPartList, String userId) {
        Task task = getTask(videoId);
        task.videoPartList = videoPartList == null ? new java.util.ArrayList<String>() : new java.util.ArrayList<>(videoPartList);
        task.userId = userId;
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
