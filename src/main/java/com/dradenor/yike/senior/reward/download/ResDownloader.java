package com.dradenor.yike.senior.reward.download;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches the resources of a reward dialog and keeps which of them finished.
 */
public class ResDownloader {
    public interface Callback {
        /** One task finished; {@code url} is its address. */
        void onTaskFinish(String url);

        /** A task failed; the others may still finish. */
        void onTaskFail(String url);
    }

    private final List<ResDownloadTask> tasks = new ArrayList<>();
    private final Set<String> finished = new HashSet<>();

    public ResDownloader(List<ResDownloadTask> tasks) {
        if (tasks != null) {
            this.tasks.addAll(tasks);
        }
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    public void start(final Callback callback) {
        for (ResDownloadTask task : new ArrayList<>(tasks)) {
            task.start(new ResDownloadTask.Listener() {
                @Override
                public void onFinish(ResDownloadTask task, File file) {
                    if (callback != null) {
                        callback.onTaskFinish(task.getUrl());
                    }
                }

                @Override
                public void onFail(ResDownloadTask task) {
                    if (callback != null) {
                        callback.onTaskFail(task.getUrl());
                    }
                }
            });
        }
    }

    /**
     * Marks the task of {@code url} finished.
     *
     * @return true when every task has finished
     */
    public synchronized boolean checkFinish(String url) {
        if (url != null) {
            finished.add(url);
        }
        for (ResDownloadTask task : tasks) {
            if (!finished.contains(task.getUrl())) {
                return false;
            }
        }
        return true;
    }
}
