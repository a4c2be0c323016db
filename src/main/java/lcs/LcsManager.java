package lcs;

/**
 * Enters a classroom by its route (the debug panel's room-entry tab builds the route). Also
 * holds the stack-trace formatter the download pool logs with.
 */
public interface LcsManager {

    void enterRoom(String router);

    /**
     * One "at ..." line per frame.
     */
    static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        return sb.toString();
    }
}
