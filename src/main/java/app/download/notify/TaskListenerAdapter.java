/*
 * Implements every TaskListener callback as an empty method, so a subclass overrides only the
 * events it cares about.
 */
package app.download.notify;

import com.baidu.homework.download.zip.control.task.TaskWrapper;

/**
 * TaskListener的简化类     {@link TaskListener}
 * 如果使用者只关心某些事件，没有必要实现所有的方法
 */
public class TaskListenerAdapter implements TaskListener {
    /**
     * Since the class is concrete, an instance can also serve as a listener that ignores every
     * event.
     */
    @Override
    public void onQueued(TaskWrapper task) {
    }

    @Override
    public void onCdnSwitch(String oldCdn, String newCdn) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onProgress(TaskWrapper task, long downloadlen, int curSpeed) {

    }

    @Override
    public void onStart(TaskWrapper task) {

    }

    @Override
    public void onPause(TaskWrapper task) {

    }

    @Override
    public void onError(TaskWrapper task, Exception e) {

    }

    @Override
    public void onRetry(TaskWrapper task, Exception e) {

    }

    @Override
    public void onCancel(TaskWrapper task) {

    }

    @Override
    public void onRemove(TaskWrapper taskWrapper) {

    }

}
