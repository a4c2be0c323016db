package message.webaction.model;

/**
 * The answer a web action gave, with the id of the request it answers.
 */
public class ActionResponse {

    private final String requestId;
    private final String response;

    public ActionResponse(String requestId, String response) {
        this.requestId = requestId == null ? "" : requestId;
        this.response = response;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResponse() {
        return response;
    }
}
