/*
 * Gathers key/value pairs for one log line, keeping them in the order they were put.
 */
package logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志里的一组键值：按放入顺序拼成 "k1=v1, k2=v2"。
 */
public class EventParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public EventParams put(String key, Object value) {
        if (key != null) {
            // Null keys are dropped. A repeated key keeps its first place in the order but takes
            // the new value.
            params.put(key, value);
        }
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // A null value prints as "null", so put("a", 1).put("b", null) builds "a=1, b=null".
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
