package stats;

import com.baidu.homework.common.statistics.StatisticsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a course event: its id, the course context it happened in, and extra key/value pairs.
 */
public final class StatsHelper {
    public static final String KEY_PAY_TYPE = "payType";
    public static final String KEY_ORDER_ID = "orderId";

    private StatsHelper() {
    }

    /**
     * Context fields left empty are not sent. kv holds keys and values in turn.
     */
    public static void reportEvent(String eventId, String courseId, String lessonId, String skuId, String from,
                                   String... kv) {
        List<String> params = new ArrayList<>();
        add(params, "courseId", courseId);
        add(params, "lessonId", lessonId);
        add(params, "skuId", skuId);
        add(params, "from", from);
        if (kv != null) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                add(params, kv[i], kv[i + 1]);
            }
        }
        StatisticsBase.onNlogStatEvent(eventId, params.toArray(new String[0]));
    }

    private static void add(List<String> params, String key, String value) {
        if (key != null && value != null && !value.isEmpty()) {
            params.add(key);
            params.add(value);
        }
    }
}
