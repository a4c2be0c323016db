/*
 * Base for popup windows that act as keyboard input popups. It keeps the page parameters and view
 * callback given to the constructor for subclasses to use, works out a height limit from the
 * screen height, and logs keyboard resize events. Each overridable method first asks PatchProxy
 * whether changeQuickRedirect takes over the call, and returns at once if it does. Closing runs
 * the platform dismiss before the optional dismiss listener.
 */
package app.popup;

import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.concern.ui.ConcernPageParams;
import app.concern.ui.ConcernView;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import keyboard.KeyBoardWindowHelper;
import logging.DebugLogger;

public class BasePopupWindow extends PopupWindow implements KeyBoardWindowHelper.InputPopup {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ConcernView callback;
    private int maxHeight;
    protected ConcernPageParams params;
    private PopupWindow.OnDismissListener dismissListener;

    public BasePopupWindow(@NonNull final ConcernPageParams params, @NonNull final ConcernView callback) {
        this.params = params;
        this.callback = callback;
    }

    /**
     * Example: with a screen height of 2000 px, a gap of 600 and a density of 3 (40 dp = 120 px,
     * 70 dp = 210 px), maxHeight becomes 2000 − 600 − 120 − 210 = 1070.
     */
    public void updateMaxHeight(final int heightGap) {
        if (PatchProxy.proxy(new Object[]{heightGap}, this, BasePopupWindow.changeQuickRedirect, false, 19376, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // screen height minus the given gap and fixed margins
        this.maxHeight = DensityUtils.getScreenHeight() - heightGap - DensityUtils.dp2px((float) 40) - DensityUtils.dp2px((float) 70);
    }

    /**
     * Only logs here. sizeSubtract is the size to subtract and keyboardHeight the keyboard
     * height. Subclasses call this first so the log is kept.
     */
    @Override
    public void resize(final boolean shown, final int sizeSubtract, final int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0), sizeSubtract, keyboardHeight}, this, BasePopupWindow.changeQuickRedirect, false, 19373, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.d(this.getClass().getSimpleName() + ":  sizeSubstract: " + sizeSubtract + " keyboardHeight: " + keyboardHeight);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, BasePopupWindow.changeQuickRedirect, false, 19374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // The listener runs only after the platform has closed the window, and only when one is
        // set.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }
}
