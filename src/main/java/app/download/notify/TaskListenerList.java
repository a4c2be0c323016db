/*
 * Keeps an ordered list of TaskListener instances and passes each event to all of them in list
 * order, returning early when the list is empty. Listeners can be added at the end or at the
 * front. Null listeners are ignored, but duplicates are kept, so a listener added twice is called
 * twice per event.
 */
package app.download.notify;

import com.baidu.homework.download.zip.control.task.TaskWrapper;

import java.util.ArrayList;

/**
 * {@link TaskListener} 容器，便于管理
 */
public class TaskListenerList {
    /**
     * Only ever emptied in place by clearListeners, never set to null in this class.
     */
    private ArrayList<TaskListener> listeners = new ArrayList<TaskListener>();

    public synchronized void addListener(TaskListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<TaskListener>();
        }
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Inserting at index 0 shifts the others back, so the listener added most recently this way is
     * called first.
     */
    public synchronized void addListenerFirst(TaskListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<TaskListener>();
        }
        if (listener == null) {
            return;
        }
        listeners.add(0, listener);
    }

    public synchronized void clearListeners() {
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
        }
    }

    /**
     * Only this dispatch and dispatchProgress (which copies the list under it) take the lock. The
     * other dispatch methods iterate without it.
     */
    public synchronized void dispatchQueued(TaskWrapper task) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // The loop uses the list's fail-fast iterator, so a listener that adds or removes
        // listeners during this callback may cause a ConcurrentModificationException.
        for (TaskListener l : listeners) {
            l.onQueued(task);
        }
    }

    public void dispatchCdnSwitch(String oldCdn, String newCdn) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onCdnSwitch(oldCdn, newCdn);
        }
    }

    public void dispatchStart(TaskWrapper task) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onStart(task);
        }
    }

    public void dispatchResume() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onResume();
        }
    }

    /**
     * The list is copied under the lock and the listeners are called outside it, so callbacks do
     * not block other threads. A listener that changes the list during onProgress does not disturb
     * this loop, and the change applies from the next event.
     */
    public void dispatchProgress(TaskWrapper task, long downloadedBytes, int curSpeed) {
        ArrayList<TaskListener> snapshot;
        synchronized (this) {
            if (listeners == null || listeners.size() == 0) {
                return;
            }
            snapshot = new ArrayList<TaskListener>(listeners);
        }
        for (TaskListener l : snapshot) {
            l.onProgress(task, downloadedBytes, curSpeed);
        }
    }

    public void dispatchPause(TaskWrapper task) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onPause(task);
        }
    }

    public void dispatchError(TaskWrapper task, Exception e) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onError(task, e);
        }
    }

    public void dispatchRetry(TaskWrapper task, Exception e) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onRetry(task, e);
        }
    }

    public void dispatchCancel(TaskWrapper task) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onCancel(task);
        }
    }

    /**
     * A null wrapper reaches every listener as null; DownloadTaskNotifier then substitutes empty
     * task info.
     */
    public void dispatchRemove(TaskWrapper taskWrapper) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (TaskListener l : listeners) {
            l.onRemove(taskWrapper);
        }
    }

}
