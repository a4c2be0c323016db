package payload;

/**
 * One console line written by a web page: level (1 verbose … 5 error), time and text.
 */
public class ConsoleMessage {

    private final int logType;
    private final long time;
    private final String content;

    public ConsoleMessage(int logType, long time, String content) {
        this.logType = logType;
        this.time = time;
        this.content = content;
    }

    public int getLogType() {
        return logType;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
