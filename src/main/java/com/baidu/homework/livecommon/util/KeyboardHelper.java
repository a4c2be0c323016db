package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing, by how much of the
 * window stays visible, and tells the listener.
 */
public class KeyboardHelper {

    /** Told when the keyboard opens or closes. */
    public interface KeyboardListener {
        /**
         * @param open           whether the keyboard is now open
         * @param height         the keyboard's height (when closing, the height it had)
         * @param keyboardHeight the height it had when last open
         */
        void resize(boolean open, int height, int keyboardHeight);
    }

    /** Less than this part of the screen hidden is not a keyboard (e.g. a navigation bar). */
    private static final float MIN_KEYBOARD_SHARE = 0.15f;

    private final View root;
    private final KeyboardListener listener;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;
    private boolean open;
    private int lastOpenHeight;
    private boolean watching;

    public KeyboardHelper(Activity activity, KeyboardListener listener) {
        this.root = activity.getWindow().getDecorView();
        this.listener = listener;
    }

    /** Starts watching. */
    public void show() {
        if (!watching) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            watching = true;
        }
    }

    /** Stops watching; the listener is told nothing more. */
    public void release() {
        if (watching) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            watching = false;
        }
    }

    private void check() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screen = root.getRootView().getHeight();
        if (screen <= 0) {
            return;
        }
        int hidden = screen - visible.bottom;
        boolean nowOpen = hidden > screen * MIN_KEYBOARD_SHARE;
        if (nowOpen) {
            lastOpenHeight = hidden;
        }
        if (nowOpen != open) {
            open = nowOpen;
            if (listener != null) {
                listener.resize(nowOpen, lastOpenHeight, lastOpenHeight);
            }
        }
    }
}
