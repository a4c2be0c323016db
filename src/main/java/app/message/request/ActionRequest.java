package app.message.request;

/**
 * A web action the debug panel is asked to edit, replay or keep: its name, its JSON parameter
 * string and the callback function it answers to.
 */
public class ActionRequest {

    private final String actionName;
    private final String actionParams;
    private final String callback;

    public ActionRequest(String actionName, String actionParams, String callback) {
        this.actionName = actionName;
        this.actionParams = actionParams;
        this.callback = callback;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionParams() {
        return actionParams;
    }

    /**
     * The parameters as the JSON string the action was called with.
     */
    public String getRequestParams() {
        return actionParams;
    }

    public String getCallback() {
        return callback;
    }
}
