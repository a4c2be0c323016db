package message.webaction.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A web action called by a page, as the action list records it. The request id pairs it with
 * its ActionResponse.
 */
public class ActionRequest {

    private final String requestId;
    private final String actionName;
    private final String actionParams;

    public ActionRequest(String requestId, String actionName, String actionParams) {
        this.requestId = requestId == null ? "" : requestId;
        this.actionName = actionName;
        this.actionParams = actionParams;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionParams() {
        return actionParams;
    }

    /**
     * The top-level parameters as strings; parameters that are not a JSON object give none.
     */
    public HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        if (actionParams == null || actionParams.isEmpty()) {
            return params;
        }
        try {
            JSONObject json = new JSONObject(actionParams);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // not an object: no named parameters
        }
        return params;
    }
}
