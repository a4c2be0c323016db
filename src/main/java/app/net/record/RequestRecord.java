package app.net.record;

import java.util.HashMap;

/**
 * An API request as the network tab records it: the API name, its parameters and when it
 * started.
 */
public class RequestRecord {

    private final String apiName;
    private final HashMap<String, String> paramsMap;
    private final long startTime;

    public RequestRecord(String apiName, HashMap<String, String> paramsMap) {
        this(apiName, paramsMap, System.currentTimeMillis());
    }

    public RequestRecord(String apiName, HashMap<String, String> paramsMap, long startTime) {
        this.apiName = apiName;
        this.paramsMap = paramsMap == null ? new HashMap<String, String>() : paramsMap;
        this.startTime = startTime;
    }

    public String getApiName() {
        return apiName;
    }

    public HashMap<String, String> getParamsMap() {
        return paramsMap;
    }

    public long getStartTime() {
        return startTime;
    }
}
