package debugconfig;

/**
 * Wraps the handler given to DebugInfo; with nothing to wrap, calls are dropped.
 */
public class ActionHandlerWrapper implements ActionHandler {

    private final ActionHandler delegate;

    public ActionHandlerWrapper(ActionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAction(String actionName, String params) {
        if (delegate != null) {
            delegate.onAction(actionName, params);
        }
    }

    @Override
    public void onToggle() {
        if (delegate != null) {
            delegate.onToggle();
        }
    }
}
