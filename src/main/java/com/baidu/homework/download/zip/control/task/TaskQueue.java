/*
 * Keeps an ordered, synchronized queue of task wrappers, each holding an OffLineTaskInfo. Tasks
 * enter through addTask, addAllTasks or addTaskInfos, which skip duplicates and put priority-2
 * tasks at the head and all others at the tail. takeNextTask scans from the head, reclassifies
 * task statuses as it goes, and returns the first eligible wrapper without removing it. After
 * release, queries report empty or zero, and the next insert recreates the list. Every method
 * except setLogger locks the queue instance, so nested calls re-enter the same monitor.
 */
package com.baidu.homework.download.zip.control.task;

import app.download.callback.ZipLoggers;
import app.download.notify.TaskListenerList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TaskQueue {
    /**
     * Can become null after release, which is why each method null-checks it first.
     */
    private LinkedList<TaskWrapper> tasks = new LinkedList<>();
    /**
     * Passed to each wrapper built by addTaskInfos, so setLogger affects only wrappers created
     * after the call.
     */
    private TaskListenerList logger;

    public TaskQueue(TaskListenerList logger) {
        this.logger = logger;

    }

    /**
     * A negative index appends; any other index inserts at that position. Callers pass only 0 or
     * -1.
     */
    private synchronized void insertTask(TaskWrapper task, int index) {

        if (tasks == null) {
            tasks = new LinkedList<>();
        }

        if(index < 0){
            tasks.add(task);
        }else{
            tasks.add(index,task);
        }

    }

    /**
     * Duplicates are found by a linear scan using OffLineTaskInfo.equals.
     */
    public synchronized boolean contains(OffLineTaskInfo taskInfo) {

        if (taskInfo == null) {
            return false;
        }

        if(tasks == null || isEmpty()){
            return false;
        }

        for(TaskWrapper task :tasks){
            if(task.getTaskInfo().equals(taskInfo)){
                return true;
            }
        }
        return false;
    }

    /**
     * Each task goes through addTask, so duplicates are dropped, including repeats inside the
     * given list itself. The per-task results are discarded.
     */
    public synchronized void addAllTasks(List<TaskWrapper> tasks) {

        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        for(TaskWrapper task :tasks){
            addTask(task);
        }

    }

    /**
     * All the new wrappers share the same callback and the current logger.
     */
    public synchronized void addTaskInfos(List<OffLineTaskInfo> taskInfos, TaskCallback callback) {

        if (taskInfos == null || taskInfos.isEmpty()) {
            return;
        }
        List<TaskWrapper> tasks = new ArrayList<>();
        for(OffLineTaskInfo info:taskInfos){
            tasks.add(new TaskWrapper(info, callback, logger));
        }
        addAllTasks(tasks);

    }

    public synchronized boolean addTask(TaskWrapper task) {

        if (task == null) {
            return false;
        }

        if (contains(task.getTaskInfo())) {
            ZipLoggers.zipLogger.e("TaskQueue", "任务已存在, 不添加 taskNum [ "+task.getTaskInfo().getTaskNum()+" ] ");
            return false;
        }

        // Each new priority-2 task jumps ahead of earlier ones: with [A,B], adding C gives
        // [C,A,B], and then adding D gives [D,C,A,B].
        if(task.getTaskInfo().getPriority() == 2){
            insertTask(task,0);
        }else{
            insertTask(task,-1);
        }

        return true;
    }

    public synchronized int countCompleted() {

        if (tasks == null) {
            return 0;
        }
        OffLineTaskInfo task;
        int count = 0;
        if (tasks.size() > 0) {
            for(TaskWrapper wrapper:tasks){
                task = wrapper.getTaskInfo();
                if (task.getStatus() == TaskStatus.COMPLETE) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * An empty list is left in place rather than nulled, but both cases behave as empty
     * afterwards.
     */
    public synchronized void release(){
        if (tasks != null && tasks.size() > 0) {
            tasks.clear();
            tasks = null;
        }
    }

    /**
     * Counts every status except the three failure states, so COMPLETE tasks are counted too.
     */
    public synchronized int countActive() {
        if (tasks == null) {
            return 0;
        }

        OffLineTaskInfo task;
        int count = 0;
        if (tasks.size() > 0) {
            for(TaskWrapper wrapper:tasks){
                task = wrapper.getTaskInfo();
                if (task.getStatus() != TaskStatus.EXPIRED
                        && task.getStatus() != TaskStatus.DOWN_FAIL
                        && task.getStatus() != TaskStatus.UNZIP_FAIL) {
                    count++;
                }
            }
        }
        return count;
    }

    public synchronized TaskWrapper takeNextTask() {

        if (tasks == null) {
            return null;
        }

        OffLineTaskInfo task;
        TaskWrapper taskWrapper = null;

        if (tasks.size() > 0) {
            for(TaskWrapper wrapper:tasks){
                task = wrapper.getTaskInfo();

                /**
                 * 校验 已下载完成的文件
                 */
                if (task.getStatus() == TaskStatus.COMPLETE) {
                    // A completed task whose file is missing is reset to NORMAL, so it can be
                    // picked again in this same pass.
                    File file = new File(task.getDownPath());
                    if(!file.exists()){
                        ZipLoggers.zipLogger.e("TaskQueue", "已完成任务，但是文件不存在， taskNum [ "+task.getTaskNum()+" ] 更新为 normal ");
                        task.setStatus(TaskStatus.NORMAL);
                    }
                }

                // Invalid tasks are skipped without any status change. For valid ones, the first
                // matching failure check sets a lasting status and the scan moves on; those tasks
                // then no longer count in countActive.
                if(task.isValidTask()){
                    if(task.isOverdueTask()){
                        ZipLoggers.zipLogger.e("TaskQueue", "普通任务，但是过期， taskNum [ "+task.getTaskNum()+" ] 取下一个");
                        task.setStatus(TaskStatus.EXPIRED);
                    }else if(task.isDownErrorTask()){
                        ZipLoggers.zipLogger.e("TaskQueue", "普通任务，但是一直下载失败， taskNum [ "+task.getTaskNum()+" ] 取下一个");
                        task.setStatus(TaskStatus.DOWN_FAIL);
                    }else if(task.isUnzipErrorTask()){
                        ZipLoggers.zipLogger.e("TaskQueue", "普通任务，但是一直解压失败， taskNum [ "+task.getTaskNum()+" ]  取下一个");
                        task.setStatus(TaskStatus.UNZIP_FAIL);
                    }else{
                        taskWrapper = wrapper;
                        break;
                    }
                }

            }
        }

        // Returns null when no task qualifies, including when the queue is empty.
        if(taskWrapper == null){
            ZipLoggers.zipLogger.e("TaskQueue", "没有任务了");
        }else{
            ZipLoggers.zipLogger.e("TaskQueue", "取到任务 task [ "+ taskWrapper.getTaskInfo()+ " ]");
        }

        return taskWrapper;
    }

    public synchronized boolean isEmpty() {

        if (tasks == null) {
            return true;
        }
        return tasks.isEmpty();
    }

    /**
     * Notifies wrappers in queue order while holding the queue lock.
     */
    public synchronized void notifyTasks() {

        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        for(TaskWrapper task : tasks){
            task.notifyTask();
        }
    }

    public void setLogger(TaskListenerList logger) {
        this.logger = logger;
    }

    /**
     * Takes the same lock that takeNextTask holds while it rewrites statuses.
     */
    public synchronized void setTaskStatus(TaskWrapper task, TaskStatus status) {
        if (task == null) {
            return;
        }
        task.getTaskInfo().setStatus(status);
    }
}
