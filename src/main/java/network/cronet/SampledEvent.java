package network.cronet;

import java.util.ArrayList;
import java.util.List;

public class SampledEvent {
    private final String eventName;
    private int sampleRate = 1;

    private final List<String> params = new ArrayList<>();
    private static boolean reported = false;

    /**
     * Rate 100 always logs. createRare uses 1, about one event in a hundred.
     */
    public static SampledEvent create(String str) {
        return new SampledEvent(str).setSampleRate(100);
    }

    public static SampledEvent createRare(String str) {
        return new SampledEvent(str).setSampleRate(1);
    }

    private SampledEvent(String str) {
        eventName = str;
    }



    /**
     * params is a flat key/value list where even indices hold keys. A repeated key overwrites its
     * value in place.
     */
    private void putParam(String str, String str2) {
        for (int i = 0; i < this.params.size(); i += 2) {
            if (str.equals(this.params.get(i))) {
                this.params.set(i + 1, str2);
                return;
            }
        }
        this.params.add(str);
        this.params.add(str2);
    }

    public void send() {
        if (reported) {
            return;
        }
        // Stays null when the event is not sampled, and is passed to report as null.
        String[] strArr = null;
        if (shouldSample(sampleRate)) {
            strArr = params.toArray(new String[0]);
            dispatch(eventName, strArr);
        }
        report(eventName, strArr, params);
    }

    /**
     * Rate is a percentage: 0 never, 100 always. Otherwise 25 logs about one event in four.
     */
    private boolean shouldSample(int i) {
        if (i == 0) {
            return false;
        }
        if (i == 100) {
            return true;
        }
        return Math.random() * 100.0 < i;
    }

    public SampledEvent setSampleRate(int i) {
        // Values outside 1..100 are ignored and the previous rate is kept.
        if (i > 0 && i <= 100) {
            sampleRate = i;
        }
        return SampledEvent.this;
    }
    public SampledEvent addParam(String str, String str2) {
        // A null or empty key, or a null value, is dropped silently. Empty values are kept.
        if (!(str == null || str.length() == 0 || str2 == null)) {
            putParam(str, str2);
        }
        return this;
    }

    private void report(String str, String[] strArr, List<String> list) {
        CronetManager.getNetworkConfig();
    }

    private void dispatch(String str, String[] strArr) {
       Logger logger = CronetManager.getLogger();
        if (logger != null) {
            logger.log(str, strArr);
        }
    }
}
