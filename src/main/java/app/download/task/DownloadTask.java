package app.download.task;

import com.baidu.homework.download.zip.offline.LessonTask;

/**
 * A download asked of a dispatcher: the offline lesson whose files it fetches, under an id (the
 * lesson id as text) by which queues find and remove it.
 */
public class DownloadTask {
    public LessonTask lessonTask;
    public String id;

    public DownloadTask(LessonTask lessonTask) {
        this.lessonTask = lessonTask;
        this.id = lessonTask == null ? "" : String.valueOf(lessonTask.lessonId);
    }

    public String getId() {
        return id;
    }

    /** The same id is the same download. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadTask && id != null && id.equals(((DownloadTask) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
