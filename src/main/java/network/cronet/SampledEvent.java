/*
 * Builds a named event with string parameters and, when its sample rate picks it, passes the name
 * and parameters to the logger from CronetManager. Build one with create or createRare, chain
 * addParam and setSampleRate, then call send.
 */
package network.cronet;

import java.util.ArrayList;
import java.util.List;

public class SampledEvent {
    private final String eventName;
    private int sampleRate = 1;

    /**
     * A flat list of key, value, key, value; putParam keeps the keys unique.
     */
    private final List<String> params = new ArrayList<>();
    /**
     * Shared by all instances: when true, send returns without doing anything.
     */
    private static boolean reported = false;

    public static SampledEvent create(String name) {
        return new SampledEvent(name).setSampleRate(100);
    }

    public static SampledEvent createRare(String name) {
        return new SampledEvent(name).setSampleRate(1);
    }

    private SampledEvent(String name) {
        eventName = name;
    }



    private void putParam(String key, String value) {
        // Scans the keys at even indexes. Adding key a with 1, then a with 2, leaves the list as
        // a, 2.
        for (int i = 0; i < this.params.size(); i += 2) {
            if (key.equals(this.params.get(i))) {
                this.params.set(i + 1, value);
                return;
            }
        }
        this.params.add(key);
        this.params.add(value);
    }

    public void send() {
        if (reported) {
            return;
        }
        String[] paramArray = null;
        if (shouldSample(sampleRate)) {
            paramArray = params.toArray(new String[0]);
            dispatch(eventName, paramArray);
        }
        // Runs even when the event is not sampled, in which case the array passed is null.
        report(eventName, paramArray, params);
    }

    private boolean shouldSample(int rate) {
        if (rate == 0) {
            return false;
        }
        if (rate == 100) {
            return true;
        }
        // With a rate of 25, a random value in [0, 100) falls below 25 about one time in four.
        return Math.random() * 100.0 < rate;
    }

    public SampledEvent setSampleRate(int rate) {
        // Values outside 1 to 100 are ignored and the previous rate stays.
        if (rate > 0 && rate <= 100) {
            sampleRate = rate;
        }
        return SampledEvent.this;
    }
    public SampledEvent addParam(String key, String value) {
        if (!(key == null || key.length() == 0 || value == null)) {
            putParam(key, value);
        }
        return this;
    }

    private void report(String name, String[] paramArray, List<String> paramList) {
        CronetManager.getNetworkConfig();
    }

    private void dispatch(String name, String[] paramArray) {
       Logger logger = CronetManager.getLogger();
        if (logger != null) {
            logger.log(name, paramArray);
        }
    }
}
