/*
 * Receives a sheet's shown, hidden and close-click events.
 */
package app.callback3;

public interface SheetCallback {
    void onSheetShown();

    void onSheetHidden();

    void onCloseClick();
}
