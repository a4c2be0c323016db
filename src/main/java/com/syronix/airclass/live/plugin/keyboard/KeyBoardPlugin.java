/*
 * Shows a keyboard input popup for a WebView on a live-class page and tracks whether it is up.
 * showForWebView builds one KeyBoardPopup on first use, registers this plugin as its dismiss
 * listener, creates a new KeyBoardWindowHelper and shows both. onDismiss and release tear the
 * helper down and clear isShowing so a later show can go ahead. getContent reads the text back
 * from the popup. Most methods first ask the Robust PatchProxy; when it reports isSupported, the
 * patched result is used and the body is skipped.
 */
package com.syronix.airclass.live.plugin.keyboard;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.common.web.WebView;

import app.concern.ui.ConcernPageParams;
import app.concern.ui.ConcernView;
import floating.FloatingPickUpManager;
import keyboard.KeyBoardWindowHelper;
import app.popup.KeyBoardPopup;

public class KeyBoardPlugin extends BasePluginPresenter implements PopupWindow.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private KeyBoardPopup popup;
    /**
     * Set only after the popup and window helper are shown, and cleared by onDismiss or release;
     * while it is true, showForWebView returns early, so a second helper is never stacked on the
     * first.
     */
    private boolean isShowing = false;
    private KeyBoardWindowHelper windowHelper;

    private ConcernPageParams hostContext;
    private ConcernView keyBoardView;

    public KeyBoardPlugin(@NonNull ConcernPageParams pageParams, @NonNull ConcernView keyBoardView) {
        super(pageParams.activity);
        hostContext = pageParams;
        this.keyBoardView = keyBoardView;
    }

    public String getContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19356, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string rather than null when no popup has been built yet or it was
        // released.
        return popup != null ? popup.getContent() : "";
    }

    public void showForWebView(WebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 19355, new Class[]{WebView.class}, Void.TYPE).isSupported) {
            return;
        } else if (webView == null) {
            return;
        } else if (isShowing) {
            FloatingPickUpManager.log("test KeyBoardPlugin isShowing return ");
            return;
        }

        keyBoardView.hideSelf();
        // The popup is created once and reused, so the dismiss listener is attached only at
        // creation.
        if (popup == null) {
            popup = new KeyBoardPopup(hostContext, keyBoardView);
            popup.setOnDismissListener(this);
        }
        popup.setWebView(webView);
        // Cleared so the activity window is laid out within the screen bounds while the popup is
        // up; nothing in this class sets the flag again.
        hostContext.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        windowHelper = new KeyBoardWindowHelper(hostContext.activity, popup);
        windowHelper.show();
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom of the web view's window.
        popup.showAtLocation(webView.getRootView(), Gravity.BOTTOM, 0, 0);
        popup.attachParams(hostContext);
        isShowing = true;
    }

    public void setHostContext(@NonNull ConcernPageParams pageParams) {
        // Affects only later shows: an existing popup keeps the params it was built with, but the
        // next attachParams call and the next window helper use the new ones.
        hostContext = pageParams;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Relies on a prior show, since windowHelper is non-null only between showForWebView and
        // this call or release.
        windowHelper.hide();
        windowHelper = null;
        isShowing = false;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismissing first may run onDismiss, which hides and nulls windowHelper; the null check
        // below then skips a second hide.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }

        if (windowHelper != null) {
            windowHelper.hide();
            windowHelper = null;
        }
        isShowing = false;
    }
}
