package com.syronix.page.provider;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

/**
 * The plain page provider: measures the page's load time and keeps the page's lower part above
 * the soft keyboard.
 */
public class PageProvider extends AbstractWebProvider implements NlogProvider, KeyBoardProvider {

    private static final String TAG = "PageProvider";

    private long loadStart;
    private long loadTime = -1;
    private View.OnLayoutChangeListener keyboardListener;

    @Override
    public void onNlogStart(long timestamp) {
        loadStart = timestamp;
        loadTime = -1;
    }

    @Override
    public void onNlogEnd(long timestamp) {
        if (loadStart > 0 && timestamp >= loadStart) {
            loadTime = timestamp - loadStart;
            Log.i(TAG, "page load " + loadTime + " ms " + (webView != null ? webView.getUrl() : ""));
        }
    }

    /** The last page load time in ms; -1 while loading or before any load. */
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Scrolls the focused page content back into view when the keyboard resizes the web view.
     */
    @Override
    public void setupKeyBoard(Context activity, Handler handler) {
        if (webView == null || keyboardListener != null) {
            return;
        }
        keyboardListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldBottom != 0 && bottom < oldBottom) {
                handler.post(() -> {
                    View focused = v.findFocus();
                    if (focused != null) {
                        focused.requestRectangleOnScreen(new android.graphics.Rect(0, 0, focused.getWidth(), focused.getHeight()));
                    }
                });
            }
        };
        webView.addOnLayoutChangeListener(keyboardListener);
    }

    @Override
    public void unbind() {
        if (webView != null && keyboardListener != null) {
            webView.removeOnLayoutChangeListener(keyboardListener);
        }
        keyboardListener = null;
    }
}
