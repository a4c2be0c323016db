/*
 * Shows a SendInputPopupWindow text-input popup anchored to a page's content view and hands it a
 * HybridWebView.ReturnCallback. A call to showForWebView is refused when the callback is null or a
 * popup is already up. Otherwise it hides the ConcernView, builds the popup once, creates a fresh
 * KeyBoardWindowHelper and shows it. onDismiss and release undo that and reset isShowing, and
 * getContent reads the input back through takeInputText. Every step is logged under the "KeyBord"
 * tag, and most methods first give the Robust PatchProxy the chance to replace their body.
 */
package com.syronix.airclass.live.plugin.keyboard;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import app.concern.ui.ConcernPageParams;
import app.concern.ui.ConcernView;
import keyboard.KeyBoardWindowHelper;
import logging.Logger;
import app.popup.SendInputPopupWindow;

public class MvpKeyBoardPlugin extends BasePluginPresenter
        implements PopupWindow.OnDismissListener {
    public static final Logger logger = new Logger("mvp", true);
    public static ChangeQuickRedirect changeQuickRedirect;
    private SendInputPopupWindow popup;
    private boolean isShowing = false;
    private KeyBoardWindowHelper windowHelper;

    private ConcernPageParams hostContext;
    private ConcernView keyBoardView;

    public MvpKeyBoardPlugin(@NonNull ConcernPageParams pageParams,
            @NonNull ConcernView keyBoardView) {
        super(pageParams.activity);
        hostContext = pageParams;
        this.keyBoardView = keyBoardView;
    }

    public String getContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19360,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string when no popup has been built yet or release has cleared it.
        return popup != null ? popup.takeInputText() : "";
    }

    /**
     * Despite its name, webView is a return callback rather than a view; the popup is positioned
     * against contentView's root view instead.
     */
    public void showForWebView(HybridWebView.ReturnCallback webView, View contentView) {
        if (PatchProxy.proxy(new Object[] {webView, contentView}, this, changeQuickRedirect, false,
                19359,
                new Class[] {HybridWebView.ReturnCallback.class, View.class}, Void.TYPE).isSupported) {
            return;
        } else if (webView == null) {
            logger.e("KeyBord", "webView is null return ");
            return;
        } else if (isShowing) {
            logger.e("KeyBord", "KeyBoardPlugin isShowing return ");
            return;
        }

        // The ConcernView given at construction is hidden first; the same view is passed to the
        // popup when it is first built.
        keyBoardView.hideSelf();
        if (popup == null) {
            // The popup is built once with the current hostContext and reused; the dismiss
            // listener is registered only here.
            popup = new SendInputPopupWindow(hostContext, keyBoardView);
            popup.setOnDismissListener(this);
        }
        popup.setReturnCallback(webView);
        // The no-limits flag is cleared so the activity window stays within the screen while
        // typing; it is not restored by this class.
        hostContext.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // A new helper is made on every show and dropped on dismiss or release, so at most one is
        // held at a time.
        windowHelper = new KeyBoardWindowHelper(hostContext.activity, popup);
        windowHelper.show();
        // Gravity.BOTTOM with zero offsets places the popup flush with the bottom of contentView's
        // window.
        popup.showAtLocation(contentView.getRootView(), Gravity.BOTTOM, 0, 0);
        popup.bindParams(hostContext);
        isShowing = true;
    }

    public void setHostContext(@NonNull ConcernPageParams pageParams) {
        hostContext = pageParams;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19361,
                new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        logger.e("KeyBord", "onDismiss ");
        // Assumes a preceding show, because windowHelper is only set between showForWebView and
        // dismissal or release.
        windowHelper.hide();
        windowHelper = null;
        isShowing = false;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19362,
                new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        logger.e("KeyBord", "release ");
        if (popup != null) {
            // Uses the popup's own release rather than dismiss; whether that reaches onDismiss
            // depends on SendInputPopupWindow, so the helper is still hidden below if present.
            popup.release();
            popup = null;
        }

        if (windowHelper != null) {
            windowHelper.hide();
            windowHelper = null;
        }
        isShowing = false;
    }
}
