package debugconfig;

/**
 * Runs a web action by name with its JSON parameters in the current web page, as if the page
 * had called it. onToggle is told when the debug panel opens or closes.
 */
public interface ActionHandler {

    void onAction(String actionName, String params);

    default void onToggle() {
    }
}
