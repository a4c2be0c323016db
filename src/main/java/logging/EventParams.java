package logging;

import java.util.LinkedHashMap;
import java.util.Map;

/** Key/value pairs of a log line, in the order given, written as "{k=v, k2=v2}". */
public class EventParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    /** Adds (or replaces) a pair; a null key is ignored. */
    public EventParams put(String key, Object value) {
        if (key != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public String build() {
        return params.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
