package support;

import com.baidu.homework.common.ui.dialog.DialogUtil;

/**
 * Short toasts of the ad order flow.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String text) {
        DialogUtil.showToast(text);
    }
}
