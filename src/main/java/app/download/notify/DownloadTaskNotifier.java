/*
 * Turns download task events into calls on one ZipTaskListener. Each event wraps the task info,
 * and the speed or exception where present, in a Message whose what code picks the listener
 * method, and posts it through a CallbackHandler built on the main looper. onCdnSwitch and
 * notifyStop skip the handler and call the listener on the caller's thread. onProgress also keeps
 * the latest byte count for getProgressBytes, and onProgress and onStart call schedule on a
 * ProgressReporter that holds this notifier. release must come last, since the posting methods use
 * the handler without checking it for null.
 */
package app.download.notify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.download.callback.ZipLoggers;
import app.download.callback.ZipTaskListener;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.control.task.TaskWrapper;

import app.download.report.ProgressReporter;
import app.download.util.CallbackHandler;
import app.download.util.SpeedFormatter;

/**
 * 通知任务状态
 */
public class DownloadTaskNotifier implements TaskListener {
    /**
     * 在主线程把任务事件转发给监听器，msg.what 区分事件类型
     */
    private CallbackHandler messageHandler=new CallbackHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The listener is read when the message runs, not when it is posted, so setListener
            // called before then decides who gets the event; with no listener the message is just
            // consumed.
            if (listener == null) {
                return true;
            }
            Object obj = msg.obj;
            switch (msg.what) {
                // When the payload type does not match, each case below still calls the listener,
                // passing null (and zero speed for progress), so the event is not dropped.
                case 2:
                    if (obj instanceof OffLineTaskInfo) {
                        listener.onTaskStart((OffLineTaskInfo) obj);
                    } else {
                        listener.onTaskStart(null);
                    }
                    break;
                // Code 4 carries no payload and is posted only by onResume.
                case 4:
                    listener.onAllTasksFinished();
                    break;
                case 3:
                    // ProgressInfo comes from onProgress and pairs the task info with the current
                    // speed.
                    if (obj instanceof ProgressInfo) {
                        ProgressInfo info = (ProgressInfo) obj;
                        listener.onTaskProgress(info.task, info.speed);
                    } else {
                        listener.onTaskProgress(null, 0);
                    }
                    break;
                case 16:
                    if (obj instanceof OffLineTaskInfo) {
                        listener.onTaskWaiting((OffLineTaskInfo) obj);
                    } else {
                        listener.onTaskWaiting(null);
                    }
                    break;
                case 8:
                    if (obj instanceof OffLineTaskInfo) {
                        listener.onTaskCancel((OffLineTaskInfo) obj);
                    } else {
                        listener.onTaskCancel(null);
                    }
                    break;
                case 17:
                    if (obj instanceof OffLineTaskInfo) {
                        listener.onTaskRemove((OffLineTaskInfo) obj);
                    } else {
                        listener.onTaskRemove(null);
                    }
                    break;

                case 6:
                    if (obj instanceof OffLineTaskInfo) {
                        listener.onTaskPause((OffLineTaskInfo) obj);
                    } else {
                        listener.onTaskPause(null);
                    }
                    break;
                // Code 5 comes from onRetry and code 9 from onError; both carry an ErrorInfo and
                // differ only in which listener method they reach.
                case 5:
                    if (obj instanceof ErrorInfo) {
                        ErrorInfo info = (ErrorInfo) obj;
                        listener.onTaskFailed(info.task, info.error);
                    } else {
                        listener.onTaskFailed(null, null);
                    }
                    break;
                case 9:
                    if (obj instanceof ErrorInfo) {
                        ErrorInfo info = (ErrorInfo) obj;
                        listener.onTaskError(info.task, info.error);
                    } else {
                        listener.onTaskError(null, null);
                    }
                    break;
                // Code 19 comes from formatSpeed: arg1 holds the raw speed cast to int and obj
                // holds the formatted text.
                case 19:
                    int arg1 = msg.arg1;
                    String speed = (String) obj;
                    listener.onDownSpeed(arg1, speed);
                    break;
                default:
                    break;

            }
            // Returning true marks every message as handled, including codes no case matches.
            return true;
        }
    });
    /**
     * Built with a reference to this notifier; onStart and onProgress call its schedule method.
     */
    private ProgressReporter reporter;
    private ZipTaskListener listener;
    /**
     * Holds the value from the latest onProgress call, not a running sum, and is written on the
     * caller's thread.
     */
    private long progressBytes;//当前已经下载的大小

    public DownloadTaskNotifier(ZipTaskListener listener) {
        super();
        this.listener = listener;
        reporter = new ProgressReporter(this);
    }

    /**
     * 当Task排队的时候触发
     */
    @Override
    public void onQueued(TaskWrapper task) {
        // A null task is replaced by an OffLineTaskInfo built from empty strings, so the listener
        // gets an object rather than null; onProgress, onError, onRetry and onRemove do the same.
        OffLineTaskInfo info = null;
        if (task != null) {
            info = task.getTaskInfo();
        } else {
            info = new OffLineTaskInfo("", "", "");
        }
        // Message.obtain takes a message from Android's recycled pool instead of allocating a new
        // one.
        Message msg = Message.obtain();
        msg.what = 16;
        msg.obj = info;
        messageHandler.postMessage(msg);
    }

    @Override
    public void onCdnSwitch(String oldCdn, String newCdn) {
        if (listener != null) {
            listener.onCdnSwitch(oldCdn, newCdn);
        }
    }

    @Override
    public void onResume() {
        // Posts code 4 with no payload, which the handler turns into onAllTasksFinished.
        messageHandler.postEmptyMessage(4);
    }

    @Override
    public void onProgress(TaskWrapper task, long downloadlen, int curSpeed) {
        OffLineTaskInfo info = null;
        if (task != null) {
            info = task.getTaskInfo();
        } else {
            info = new OffLineTaskInfo("", "", "");
        }
        // Stored before posting, so getProgressBytes reflects this call even before the main
        // thread handles the message.
        progressBytes = downloadlen;

        Message msg = Message.obtain();

        ProgressInfo progressInfo = new ProgressInfo(info, curSpeed);
        msg.what = 3;
        msg.obj = progressInfo;

        messageHandler.postMessage(msg);
        // Called on every progress event as well as on start; how often anything is reported
        // depends on ProgressReporter.
        reporter.schedule();
    }

    /**
     * 任务开始下载时执行
     */
    @Override
    public void onStart(TaskWrapper task) {
        // Unlike onQueued, task is used here without a null check, so a null task throws before
        // any message is posted; onPause and onCancel behave the same way.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = task.getTaskInfo();

        messageHandler.postMessage(msg);
        ZipLoggers.zipLogger.e("speed", "onStart 333");
        reporter.schedule();
    }

    /**
     * 任务暂停时执行
     */
    @Override
    public void onPause(TaskWrapper task) {
        Message msg = Message.obtain();
        msg.what = 6;
        msg.obj = task.getTaskInfo();

        messageHandler.postMessage(msg);
    }

    /**
     * 任务出错时执行
     */
    @Override
    public void onError(TaskWrapper task, Exception e) {
        OffLineTaskInfo info = null;
        if (task != null) {
            info = task.getTaskInfo();
        } else {
            info = new OffLineTaskInfo("", "", "");
        }

        Message msg = Message.obtain();
        ErrorInfo errorInfo = new ErrorInfo(info, e);
        msg.what = 9;
        msg.obj = errorInfo;

        messageHandler.postMessage(msg);
    }

    /**
     * 错误重试时执行
     */
    @Override
    public void onRetry(TaskWrapper task, Exception e) {
        OffLineTaskInfo info = null;
        if (task != null) {
            info = task.getTaskInfo();
        } else {
            info = new OffLineTaskInfo("", "", "");
        }

        Message msg = Message.obtain();
        ErrorInfo errorInfo = new ErrorInfo(info, e);
        // Code 5 reaches onTaskFailed in the handler, while onError's code 9 reaches onTaskError.
        msg.what = 5;
        msg.obj = errorInfo;

        messageHandler.postMessage(msg);
    }

    /**
     * 任务取消时执行
     */
    @Override
    public void onCancel(TaskWrapper task) {
        Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = task.getTaskInfo();

        messageHandler.postMessage(msg);
    }

    @Override
    public void onRemove(TaskWrapper task) {
        OffLineTaskInfo info = null;
        if (task != null) {
            info = task.getTaskInfo();
        } else {
            info = new OffLineTaskInfo("", "", "");
        }

        Message msg = Message.obtain();
        msg.what = 17;
        msg.obj = info;

        messageHandler.postMessage(msg);
    }

    /**
     * Returns 0 until the first onProgress call.
     */
    public long getProgressBytes() {
        return progressBytes;
    }

    /**
     * Clears pending messages and then drops the handler and reporter; setting both to null makes
     * a second call do nothing.
     */
    public void release() {
        if (messageHandler != null) {
            messageHandler.removeAll(null);
            messageHandler = null;
        }
        if (reporter != null) {
            reporter.release();
            reporter = null;
        }
    }

    /**
     * Like onCdnSwitch, this calls the listener directly on the caller's thread.
     */
    public void notifyStop() {
        if (listener != null) {
            listener.onTaskStop();
        }
    }

    /**
     * 格式化下载速度，并把结果通知给监听器
     *
     * @return String
     */
    public String formatSpeed(long speed) {
        String formattedSpeed = SpeedFormatter.format(speed);

        Message msg = Message.obtain();
        msg.what = 19;
        msg.arg1 = (int) speed;
        msg.obj = formattedSpeed;

        messageHandler.postMessage(msg);

        return formattedSpeed;
    }

    /**
     * Affects messages already posted but not yet handled; passing null silences every event
     * delivered through the handler.
     */
    public void setListener(ZipTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Payload for code 3; as an inner class, each instance also holds a reference to this
     * notifier.
     */
    public class ProgressInfo {
        public OffLineTaskInfo task;
        public int speed;

        public ProgressInfo(OffLineTaskInfo task, int speed) {
            this.task = task;
            this.speed = speed;
        }
    }

    /**
     * Payload for codes 5 and 9; error is whatever exception the caller passed, null included.
     */
    public class ErrorInfo {
        public OffLineTaskInfo task;
        public Exception error;

        public ErrorInfo(OffLineTaskInfo task, Exception error) {
            this.task = task;
            this.error = error;
        }
    }

}
