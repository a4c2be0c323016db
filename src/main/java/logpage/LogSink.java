package logpage;

/**
 * Where the app's log lines go besides the Android log: nowhere until the debug tool, in debug
 * mode, sets its receiver (the panel's log tab). Kept free of other classes so the logger that
 * calls it never depends on the debug tool.
 */
public final class LogSink {

    /** Receives one log line; level 1 verbose to 5 error. */
    public interface Receiver {
        void log(int level, String tag, String content);
    }

    private static volatile Receiver receiver;

    private LogSink() {
    }

    public static void setReceiver(Receiver r) {
        receiver = r;
    }

    public static void accept(int level, String tag, String content) {
        Receiver r = receiver;
        if (r != null) {
            r.log(level, tag, content);
        }
    }
}
