/*
 * Wraps an Android PopupWindow that drops down below an anchor view and fills it with a menu view
 * built by a subclass. The constructor picks an animated or a plain window and fixes its size.
 * Fluent setters then store the items, anchor, dismiss listener and focus flag. show() asks
 * createContentView() for the view, installs it, applies the stored focus flag, adds a touch
 * interceptor and shows the window. Setters must run before show(), because the content view reads
 * the items and the anchor only when it is built.
 */
package popup.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.widget.AnimatedPopupWindow;
import com.syronix.design.widget.SimplePopupWindow;

import java.util.List;

import menu.ChatRoomPresenter;
import pickerdata.PickerItemInterface;

/**
 * Base class for menu popups shown as a drop-down below an anchor view.
 *
 */
public abstract class BasePopup<T extends BasePopup> {
    /**
     * Each method first asks PatchProxy through this hook; when the returned result is supported,
     * that result is used and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; it decides the window class and whether show() sets up an enter
     * animation.
     */
    private boolean animateEnter;
    protected Context context;
    protected PopupWindow popupWindow;
    protected View anchorView;

    protected ChatRoomPresenter dismissListener;
    protected List<? extends PickerItemInterface> items;
    protected int yOffset;
    protected int xOffset;
    protected boolean outsideTouchable = false;
    protected boolean focusable = false;

    /**
     * Both branches give the window an empty ColorDrawable background and the current
     * outside-touch and focus flags, which are still false here because field initializers run
     * before this body.
     */
    public BasePopup(Context context, int width, int height, boolean animateEnter) {
        this.context = context;
        this.animateEnter = animateEnter;
        if (animateEnter) {
            if (null == popupWindow) {
                popupWindow = new AnimatedPopupWindow(width, height);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(outsideTouchable);
                popupWindow.setFocusable(focusable);
            }
        } else {
            if (null == popupWindow) {
                popupWindow = new SimplePopupWindow(width, height);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(outsideTouchable);
                popupWindow.setFocusable(focusable);
            }
        }

    }

    /**
     * Builds the view shown in the window; returning null makes show() return null without showing
     * anything.
     */
    public abstract View createContentView();

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23212, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }
    /**
     * Set is can click other view
     * @param focusable focusable
     * @return T
     */
    @SuppressWarnings("unchecked")
    public T setFocusable(boolean focusable) {
        // Only stores the flag; show() pushes it to the window, so a call made after show() takes
        // effect on the next show().
        this.focusable = focusable;
        return (T) this;
    }

    /**
     * Returning T keeps the subclass type in chains, e.g. new
     * ChoiceMenuPopup(ctx).setItems(list).setColumnCount(4) compiles because setItems returns
     * ChoiceMenuPopup.
     */
    @SuppressWarnings("unchecked")
    public T setItems(List<? extends PickerItemInterface> items) {
        this.items = items;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDismissListener(ChatRoomPresenter listener) {
        this.dismissListener = listener;
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    public View show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23210, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View contentView = createContentView();
        if (contentView == null) {
            return null;
        }
        popupWindow.setContentView(contentView);
        try {
            // The cast holds because animateEnter true means the constructor built an
            // AnimatedPopupWindow; any exception from the animation setup is printed and the popup
            // is still shown.
            if (animateEnter) {
                ((AnimatedPopupWindow) popupWindow).setupEnterAnimation(contentView, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupWindow.setFocusable(focusable);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 23213, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Swallow touches above the popup's top edge
                if (!(event.getY() >= 0.0f)) {
                    // Returning true consumes the event so the window does not handle it; touches
                    // at y >= 0 fall through to normal handling.
                    return true;
                }
                return false;
            }
        });
        // The window is shown only when hidden, so a repeat call replaces the content but keeps
        // the current position; the x and y offsets default to 0.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        }
        return contentView;
    }

}
