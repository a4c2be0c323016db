package app.download.task;

import com.baidu.homework.download.zip.offline.LessonTask;

/**
 * A download asked of a dispatcher: the offline lesson whose files it fetches.
 */
public class DownloadTask {
    public LessonTask lessonTask;

    public DownloadTask(LessonTask lessonTask) {
        this.lessonTask = lessonTask;
    }

    /** The task's id: its lesson id as text. */
    public String getId() {
        return lessonTask == null ? "" : String.valueOf(lessonTask.lessonId);
    }
}
