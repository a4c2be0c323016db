package support;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Events of the ad order flow.
 */
public final class OrderTracker {
    public static final String EVENT_SUBMIT_OVERTIME = "AD_ORDER_SUBMIT_OVERTIME";

    private OrderTracker() {
    }

    /** An order request that did not answer in time; time is the request's start time. */
    public static void reportOvertime(long time) {
        StatisticsBase.onNlogStatEvent(EVENT_SUBMIT_OVERTIME, "time", String.valueOf(time));
    }
}
