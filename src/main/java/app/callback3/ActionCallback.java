/*
 * Receives shown, hidden and close-click events; implementers define the reactions.
 */
package app.callback3;

public interface ActionCallback {
    void onActionShown();

    void onActionHidden();

    void onCloseClick();
}
