/*
 * Single-method callback with no arguments or result, invoked through onConfirm.
 */
package picker.listener;

public interface OnConfirmListener {
    void onConfirm();
}
