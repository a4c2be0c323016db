package app.download.model2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The list of tasks of one download run and the queue of jobs still to run. The thread pool
 * polls jobs from it while it has idle threads; tasks marked pending go after all others.
 */
public class DownloadTask {
    private final List<TaskInfo> tasks;
    private final LinkedList<DownloadJob> queue = new LinkedList<>();
    private final DownloadJob.Listener listener;

    public DownloadTask(List<TaskInfo> tasks, DownloadJob.Listener listener) {
        this.tasks = tasks == null ? new ArrayList<TaskInfo>() : new ArrayList<>(tasks);
        this.listener = listener;
        List<DownloadJob> pending = new ArrayList<>();
        for (TaskInfo info : this.tasks) {
            info.setStatus(DownloadStatus.WAITING);
            if (info.isPending()) {
                pending.add(new DownloadJob(info, this));
            } else {
                queue.add(new DownloadJob(info, this));
            }
        }
        queue.addAll(pending);
    }

    public DownloadJob.Listener getListener() {
        return listener;
    }

    public List<TaskInfo> getTasks() {
        return tasks;
    }

    /** The next job to run, or null when none waits. */
    public synchronized DownloadJob pollJob() {
        return queue.poll();
    }

    /** True when no job waits to run. */
    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    /** Puts a new attempt for the task first in the queue. */
    public synchronized DownloadJob retry(TaskInfo info) {
        DownloadJob job = new DownloadJob(info, this);
        info.setStatus(DownloadStatus.WAITING);
        queue.addFirst(job);
        return job;
    }

    public synchronized void clear() {
        queue.clear();
    }

    public void changeStatus(DownloadJob job, DownloadStatus status) {
        if (job != null) {
            job.getInfo().setStatus(status);
        }
    }
}
