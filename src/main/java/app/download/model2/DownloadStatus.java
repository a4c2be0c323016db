package app.download.model2;

/**
 * State of one download task.
 */
public enum DownloadStatus {
    NORMAL("normal"),
    WAITING("waiting"),
    DOWNING("downing"),
    DOWNED("downed"),
    UNZIPPING("unzipping"),
    COMPLETE("complete"),
    ERROR("error"),
    CANCEL("cancel");

    /** The state as written in logs. */
    public final String name;

    DownloadStatus(String name) {
        this.name = name;
    }
}
