package app.download.callback;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

/**
 * 压缩包任务监听器接口
 */
public interface ZipTaskListener {

    /**
     * 下载进度变化
     *
     * @param task     任务
     * @param progress 进度
     */
    void onTaskProgress(OffLineTaskInfo task, int progress);

    /**
     * 下载开始
     *
     * @param task 任务
     */
    void onTaskStart(OffLineTaskInfo task);

    /**
     * 下载暂停
     *
     * @param task 任务
     */
    void onTaskPause(OffLineTaskInfo task);

    /**
     * 下载取消
     *
     * @param task 任务
     */
    void onTaskCancel(OffLineTaskInfo task);

    /**
     * 下载完成
     *
     * @param task 任务
     */
    void onTaskComplete(OffLineTaskInfo task);

    /**
     * 下载失败
     *
     * @param task  任务
     * @param error 错误信息
     */
    void onTaskFailed(OffLineTaskInfo task, Exception error);

    /**
     * 下载等待
     *
     * @param task 任务
     */
    void onTaskWaiting(OffLineTaskInfo task);

    /**
     * 下载速度
     *
     * @param speed    速度
     * @param speedStr 速度文本
     */
    void onDownSpeed(long speed, String speedStr);

    /**
     * 下载停止
     */
    void onTaskStop();

    /**
     * 下载错误
     *
     * @param task  任务
     * @param error 错误信息
     */
    void onTaskError(OffLineTaskInfo task, Exception error);

    /**
     * 全部下载完成
     */
    void onAllTasksFinished();

    /**
     * CDN 切换
     *
     * @param oldhost 原地址
     * @param newhost 新地址
     */
    void onCdnSwitch(String oldhost, String newhost);

    /** A task was taken out of the queue. */
    default void onTaskRemove(OffLineTaskInfo task) {
    }
}
