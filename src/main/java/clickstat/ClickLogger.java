/*
 * Sends a click event code to the statistics library, ignoring null or empty codes.
 */
package clickstat;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * 点击打点：按事件码记一次点击。
 */
public final class ClickLogger {
    private ClickLogger() {
    }

    public static void log(String eventCode) {
        if (eventCode == null || eventCode.isEmpty()) {
            return;
        }
        StatisticsBase.onNlogClkEvent(eventCode);
    }
}
