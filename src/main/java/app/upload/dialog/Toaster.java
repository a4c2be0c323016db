/*
 * Sends short text toasts through DialogUtil.showToast and holds no state.
 */
package app.upload.dialog;

import com.baidu.homework.common.ui.dialog.DialogUtil;

/**
 * Short text toasts.
 */
public final class Toaster {
    private Toaster() {
    }

    public static void showToast(String text) {
        DialogUtil.showToast(text);
    }
}
