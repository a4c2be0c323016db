/*
 * Handles the page's AIAlertShow request by showing a modal dialog built from the params title,
 * desc and buttonText. The dialog cannot be dismissed by a touch outside it or by the back key.
 * Pressing its confirm button answers the page through the callback with an empty string. Null
 * params produce no dialog and no reply.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogCloser;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.MvpExitDialogHelper;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

import org.json.JSONObject;

import logging.Logger;

@FeAction(name = "AIAlertShow")
public final class AIAlertShowAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40729, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.i("tag5", "收到AlertShow");
        if (params != null) {
            // optString returns an empty string for a missing key, so any absent field reaches the
            // dialog as "" rather than null.
            String title = params.optString("title");
            String desc = params.optString("desc");
            String buttonText = params.optString("buttonText");

            LiveRoomDialog mDialog = new MvpExitDialogHelper();
            mDialog.init(activity);
            mDialog.setOutsideTouchCancel(false);
            mDialog.setCancelable(false);
            // Arguments go in the order desc, title, null, buttonText; the third slot is left
            // null.
            mDialog.updateAttrs(
                        desc,
                title, null, buttonText);
            mDialog.setListener(new OnDialogBtnClickListener() {

                @Override
                public void onCloseBtnClick() {
                    DialogCloser.close(this);
                }

                @Override
                public void onConfirmClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40730, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The page gets a reply only on confirm; the close and cancel handlers send
                    // nothing back, so a page waiting on the callback hears nothing unless confirm
                    // is pressed.
                    if (callback !=null){
                        callback.call("");
                    }
                }

                @Override
                public void onCancelClick() {
                }
            });
            mDialog.show();

        }
    }
}
