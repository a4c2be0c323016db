/*
 * Defers startup work: workers are collected with a priority, sorted so lower values run first,
 * and taken one at a time from one shared list by two paths. After 500 ms an idle handler runs one
 * worker each time the message queue goes idle. After 1500 ms a posted task runs one worker and
 * reposts itself every 50 ms until the list is empty, so the work still finishes if the thread
 * never idles. cancelAll empties the list and removes both pending posts.
 */
package com.baidu.homework.activity.index;

import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;

import java.util.Collections;
import java.util.LinkedList;

public class StartupTaskQueue {

    private LinkedList<PriorityWorker> pendingWorkers = new LinkedList<>();

    private int firstDelay = 500;

    private int secondDelay = 1500;

    private int retryDelay = 50;

    private Worker idleStarter;

    private Worker drainer;

    public void addWorkers(int priority, Worker... workers) {

        // Each worker is wrapped with its priority; a null array is ignored, and a null element
        // becomes a wrapper that does nothing when run.
        if (workers == null) {
            return;
        }

        for (Worker worker : workers) {
            pendingWorkers.add(new PriorityWorker(priority, worker));
        }
    }

    public void scheduleWorkers() {

        // The sort is stable, so equal priorities keep insertion order; for example, priorities 2,
        // 1, 2 run as 1, then the first 2, then the second 2.
        Collections.sort(pendingWorkers);

        TaskUtils.postOnMain(idleStarter = new Worker() {

            @Override
            public void work() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

                    @Override
                    public boolean queueIdle() {
                        Worker worker = pendingWorkers.poll();
                        if (null != worker) {
                            worker.work();
                            // Returning true keeps the handler installed for the next idle;
                            // returning false removes it once the list is empty.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }, firstDelay);

        TaskUtils.postOnMain(drainer = new Worker() {

            @Override
            public void work() {
                Worker worker = pendingWorkers.poll();
                if (null != worker) {
                    worker.work();
                    if (!pendingWorkers.isEmpty()) {
                        TaskUtils.postOnMain(this, retryDelay);
                    }
                }
            }
        }, secondDelay);
    }

    public void cancelAll() {
        pendingWorkers.clear();
        // Removes only this queue's pending posts from the shared main handler.
        TaskUtils.getMainHandler().removeCallbacks(idleStarter);
        TaskUtils.getMainHandler().removeCallbacks(drainer);
    }

    public static class PriorityWorker extends Worker implements Comparable {

        Worker worker;

        int priority;

        public PriorityWorker(int priority, Worker worker) {
            this.priority = priority;
            this.worker = worker;
        }

        public int comparePriority(@NonNull PriorityWorker task) {
            if (task == null) {
                return 1;
            }

            // The result is negative when this priority is smaller, which sorts this worker
            // earlier; for example, 1 against 3 gives -2.
            return priority - task.priority;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            return comparePriority((PriorityWorker) o);
        }

        @Override
        public void work() {
            if (worker != null) {
                worker.work();
            }
        }
    }
}
