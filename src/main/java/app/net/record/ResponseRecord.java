package app.net.record;

/**
 * The answer to an API request: the API name, the HTTP status and the body.
 */
public class ResponseRecord {

    private final String apiName;
    private final int status;
    private final String response;

    public ResponseRecord(String apiName, int status, String response) {
        this.apiName = apiName;
        this.status = status;
        this.response = response;
    }

    public String getApiName() {
        return apiName;
    }

    public int getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
