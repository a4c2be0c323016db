/*
 * Holds one lesson's ids, its file tasks and a status code and percent. The status and percent are
 * volatile, so a value set on one thread is seen by readers on others.
 */
package com.baidu.homework.download.zip.offline;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one offline lesson and the lesson's download state: 0 waiting, 1 downloading,
 * 3 stopped, 4 finished, 6 failed; progress in percent.
 */
public class LessonTask {
    public long lessonId;
    public long courseId;
    /**
     * The constructor never sets this, so it stays 0 unless assigned directly.
     */
    public long liveRoomId;
    /**
     * Starts as an empty list and is replaced only by a non-null argument; because the field is
     * public it can still be set to null, which isEmpty handles.
     */
    public List<OffLineTaskInfo> taskInfos = new ArrayList<>();
    private volatile int status;
    private volatile int progress;

    public LessonTask(long courseId, long lessonId, List<OffLineTaskInfo> taskInfos) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        if (taskInfos != null) {
            this.taskInfos = taskInfos;
        }
    }

    public boolean isEmpty() {
        return taskInfos == null || taskInfos.isEmpty();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
