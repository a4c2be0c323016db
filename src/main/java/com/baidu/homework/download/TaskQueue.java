/*
 * Keeps pending download tasks in an ArrayList in insertion order, with poll taking from the
 * front, so tasks leave in the order they were added. Add skips a task that is equal to one
 * already held. Tasks can be looked up or removed by their id or by equality. Each method except
 * the constructor and getTasks first calls PatchProxy.proxy, and when the result reports
 * isSupported it returns that result instead of running its own body.
 */
package com.baidu.homework.download;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import app.download.task.DownloadTask;

public class TaskQueue {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index 0 is the head that poll removes.
     */
    private List<DownloadTask> tasks;

    public TaskQueue() {
        this.tasks = new ArrayList<>();
    }

    public boolean contains(DownloadTask task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 10083, new Class[]{DownloadTask.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.tasks.contains(task);
    }

    /**
     * Returns the backing list itself, so adding through it skips add's duplicate check.
     */
    public List<DownloadTask> getTasks() {
        return this.tasks;
    }

    public DownloadTask findTask(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 10084, new Class[]{String.class}, DownloadTask.class);
        if (result.isSupported) {
            return (DownloadTask) result.result;
        }
        try {
            for (int i = 0; i < this.tasks.size(); i++) {
                // A task with a null id ahead of the match throws here, and the catch below then
                // ends the search with null.
                if (this.tasks.get(i).id.equals(id)) {
                    return this.tasks.get(i);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void add(DownloadTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 10078, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            // Linear scan using equals, so re-adding an equal task leaves the list unchanged.
            for (int i = 0; i < this.tasks.size(); i++) {
                if (task.equals(this.tasks.get(i))) {
                    return;
                }
            }
            this.tasks.add(task);
        }
    }

    public boolean removeById(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 10082, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        for (int i = 0; i < this.tasks.size(); i++) {
            // Only the first task whose id matches is removed; a null id argument throws unless
            // the list is empty.
            if (id.equals(this.tasks.get(i).id)) {
                this.tasks.remove(i);
                return true;
            }
        }
        return false;
    }

    public DownloadTask poll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10079, new Class[0], DownloadTask.class);
        if (result.isSupported) {
            return (DownloadTask) result.result;
        }
        try {
            // On an empty list remove(0) throws, so null here means the queue was empty.
            return this.tasks.remove(0);
        } catch (Exception e) {
            Log.e("gongkuan", "返回了null");
            return null;
        }
    }

    public boolean remove(DownloadTask task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 10081, new Class[]{DownloadTask.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The membership test goes through contains and its own proxy check before the removal.
        if (contains(task)) {
            return this.tasks.remove(task);
        }
        return false;
    }

    public void clear() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10085, new Class[0], Void.TYPE).isSupported) {
            try {
                this.tasks.clear();
            } catch (Exception e) {
            }
        }
    }
}
