package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard while an input popup shows: it watches the room window's visible
 * frame and tells the popup when the keyboard opens (its height, and how much of the window it
 * covers) or closes.
 */
public class KeyBoardWindowHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /** An input popup that makes room for the keyboard. */
    public interface InputPopup {
        /**
         * @param shown         whether the keyboard is open
         * @param sizeSubtract  how much of the window the keyboard covers (0 when closed)
         * @param keyboardHeight the keyboard's height (0 when closed)
         */
        void resize(boolean shown, int sizeSubtract, int keyboardHeight);
    }

    /** Below this share of the window height a covered strip is not taken for a keyboard. */
    private static final float MIN_KEYBOARD_SHARE = 0.15f;

    private final Activity activity;
    private final InputPopup popup;
    private View root;
    private boolean keyboardShown;
    private int keyboardHeight;

    public KeyBoardWindowHelper(Activity activity, InputPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    /** Starts watching the window. */
    public void show() {
        if (activity == null || activity.getWindow() == null || root != null) {
            return;
        }
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Stops watching; a keyboard taken for open is reported closed. */
    public void hide() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            root = null;
        }
        if (keyboardShown) {
            keyboardShown = false;
            keyboardHeight = 0;
            if (popup != null) {
                popup.resize(false, 0, 0);
            }
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public void onGlobalLayout() {
        if (root == null) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        onVisibleFrame(height, visible.bottom);
    }

    /** The window of {@code windowHeight} shows down to {@code visibleBottom}: the rest is the keyboard. */
    void onVisibleFrame(int windowHeight, int visibleBottom) {
        if (windowHeight <= 0) {
            return;
        }
        int covered = Math.max(0, windowHeight - visibleBottom);
        boolean shown = covered > windowHeight * MIN_KEYBOARD_SHARE;
        if (shown == keyboardShown && (!shown || covered == keyboardHeight)) {
            return;
        }
        keyboardShown = shown;
        keyboardHeight = shown ? covered : 0;
        if (popup != null) {
            popup.resize(shown, keyboardHeight, keyboardHeight);
        }
    }
}
