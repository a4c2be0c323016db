/*
 * Detects changes in soft-keyboard size by listening to global layout passes of an activity's
 * content view and comparing the height of the window's visible frame. attachToActivity must be
 * called to find the content view and register the listener; the first pass records the full
 * height and the starting visible height. Each later pass that finds a new visible height calls
 * resize on the ResizeListener with the full height minus the visible height.
 */
package app.labelhelper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class SoftKeyboardWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;

    /**
     * attachToActivity does nothing if this activity has already been collected.
     */
    private WeakReference<Activity> activityRef;

    private boolean firstLayout = true;
    /**
     * Content view height from the first layout pass, taken as the height with no keyboard.
     */
    private int fullHeight;
    /**
     * Visible frame height from the last check; a different value triggers resize.
     */
    private int lastVisibleHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ResizeListener resizeListener;

    public SoftKeyboardWatcher(Activity activity, ResizeListener resizeListener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.resizeListener = resizeListener;
    }

    /**
     * Reports only changes, e.g. full 1920 and visible dropping from 1920 to 1200 gives
     * resize(true, 720, 1920), and 1200 is stored so the next pass at 1200 reports nothing.
     */
    private void checkKeyboard(Activity activity) {
        if (PatchProxy.proxy(new Object[] { activity }, this, changeQuickRedirect, false, 18789, new Class[] { Activity.class }, Void.TYPE).isSupported)
            return;
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != this.lastVisibleHeight) {
            this.contentView.getRootView().getHeight();
            int fullHeight = this.fullHeight;
            this.resizeListener.resize(true, fullHeight - visibleHeight, fullHeight);
            this.lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Height of the window's visible display frame, which shrinks by the area the keyboard covers.
     */
    private int computeVisibleHeight() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18791, new Class[0], int.class);
        if (patchProxyResult.isSupported)
            return ((Integer)patchProxyResult.result).intValue();
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public void attachToActivity() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18788, new Class[0], Void.TYPE).isSupported) {
            if (this.activityRef.get() == null)
                return;
            Activity activity = this.activityRef.get();
            // Watches the first child of android.R.id.content, which is the root of the activity's
            // own layout; the cast relies on that container being a FrameLayout.
            ViewGroup viewGroup = (FrameLayout)activity.findViewById(android.R.id.content);
            this.contentView = viewGroup.getChildAt(0);
            if (this.contentView == null)
                this.contentView = viewGroup.getChildAt(0);
            this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18794, new Class[0], void.class).isSupported)
                        return;
                    // The first layout pass records the full height before any keyboard is shown
                    if (SoftKeyboardWatcher.this.firstLayout) {
                        SoftKeyboardWatcher.this.firstLayout = false;
                        // lastVisibleHeight starts equal to the current visible height, so the first check reports
                        // nothing until the visible height changes.
                        SoftKeyboardWatcher.this.fullHeight = SoftKeyboardWatcher.this.contentView.getHeight();
                        SoftKeyboardWatcher.this.lastVisibleHeight = SoftKeyboardWatcher.this.computeVisibleHeight();
                        Rect rect = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    }
                    SoftKeyboardWatcher.this.checkKeyboard(activity);
                }
            };
           contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

        }
    }



    /**
     * Implemented by SignSendPopup; it gets the keyboard height and the full content height.
     */
    public static interface ResizeListener {
        void resize(boolean shown, int keyboardHeight, int fullHeight);
    }
}
