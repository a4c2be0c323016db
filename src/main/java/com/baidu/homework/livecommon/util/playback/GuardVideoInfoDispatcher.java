package com.baidu.homework.livecommon.util.playback;

import android.content.Context;

import com.baidu.homework.download.ProviderFactory;
import com.db.model.VideoInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.context.FixedUidHolder;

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
    private volatile DownloadListener downloadListener;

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

    /** The screen in front that hears about downloads; null when none. */
    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    /** The current user's downloaded and downloading replays, in the order they were stored. */
    public List<VideoInfo> getVideoInfoList() {
        List<VideoInfo> out = new ArrayList<>();
        for (VideoInfoModel model : ProviderFactory.queryVideoInfoList(FixedUidHolder.getUid())) {
            out.add(new VideoInfo(model));
        }
        return out;
    }

    /** Deletes the current user's downloads of resourceIds, their files with them. */
    public void removeTasks(Context context, List<String> resourceIds) {
        long uid = FixedUidHolder.getUid();
        for (String resourceId : resourceIds) {
            VideoInfoModel model = ProviderFactory.queryVideoInfo(resourceId, uid);
            if (model == null) {
                continue;
            }
            if (model.filePath != null && !model.filePath.isEmpty()) {
                new File(model.filePath).delete();
            }
            ProviderFactory.deleteVideoInfo(resourceId, uid);
            tasks.remove(resourceId);
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onDelete(resourceId);
            }
        }
    }
}
