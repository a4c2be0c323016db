package logupload;

/** The test's view of the log files the upload would send. */
public final class LogTaskManagerAccess {
    private LogTaskManagerAccess() {
    }

    public static int fileCount() {
        return LogTaskManager.logFiles().size();
    }
}
