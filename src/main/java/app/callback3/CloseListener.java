/*
 * Close-click callback that BottomSheetBuilder hands to BottomSheetView through
 * setBottomSheetCallBack.
 */
package app.callback3;

public interface CloseListener {
    void onCloseClick();
}
