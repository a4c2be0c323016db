package stat;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Reports a statistics event with its key-value parameters.
 */
public class EventReporter {
    public static final EventReporter INSTANCE = new EventReporter();

    /** An event known only by its code. */
    public static void report(String eventCode, String... kv) {
        if (eventCode == null) {
            return;
        }
        StatisticsBase.onNlogStatEvent(eventCode, kv);
    }

    public static void report(ErrorCode2 event, String... kv) {
        if (event == null) {
            return;
        }
        StatisticsBase.onNlogStatEvent(event.getCode(), kv);
    }
}
