/*
 * Decides what happens when the user presses back on a hybrid page. If hybridParamsInfo carries a
 * dialog title or subtitle, back opens a confirmation dialog built from those texts and swallows
 * the press. Otherwise the press falls through to BaseCloseProvider. In the dialog, the closeBtn
 * setting picks which button closes the page: 0 selects positive, 1 selects negative. The chosen
 * button calls notifyClosed() and then finishes the activity; the other button does neither.
 */
package com.baidu.homework.activity.live.web.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.dialogs.MDialog;
import com.syronix.page.provider.BaseCloseProvider;

import app.options.DialogButtonType;

public class LiveCloseConfirmProvider extends BaseCloseProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void unbind() {
    }

    @Override // com.syronix.page.provider.BaseCloseProvider
    public void onBackPressed() {
        // Back is passed to the superclass only when no redirected implementation handled it and
        // showExitDialog() reported that it showed nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3380, new Class[0], Void.TYPE).isSupported && !showExitDialog()) {
            super.onBackPressed();
        }
    }

    public boolean showExitDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3381, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3381, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // No parameters means no dialog, so back behaves as in the superclass.
        if (this.hybridParamsInfo == null) {
            return false;
        }
        // A dialog appears if either the title or the subtitle is non-empty. If both are null or
        // empty, showExitDialog returns false.
        if (TextUtils.isEmpty(this.hybridParamsInfo.dialogTitle) && TextUtils.isEmpty(this.hybridParamsInfo.dialogSubTitle)) {
            return false;
        }
        // The button labels come from the same parameter object and are passed through unchanged.
        // The dialog is cancelable, so dismissing it any other way leaves the page open.
        new MDialog.MDialogBuilder(this.activity).setTitle(this.hybridParamsInfo.dialogTitle).setSubtitle(this.hybridParamsInfo.dialogSubTitle).setPositiveButton(this.hybridParamsInfo.dialogPositiveText).setNegativeButton(this.hybridParamsInfo.dialogNegativeText).setCancelable(true).setPositiveClickListener(new MDialog.OnDialogButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.dialogs.MDialog.OnDialogButtonClickListener
            public void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3385, new Class[]{MDialog.class, DialogButtonType.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3385, new Class[]{MDialog.class, DialogButtonType.class}, Void.TYPE);
                } else if (LiveCloseConfirmProvider.this.activity == null || LiveCloseConfirmProvider.this.activity.isFinishing()) {
                } else {
                    // Re-checked at click time. With no parameters the activity is finished
                    // without notifyClosed(). When closeBtn is 0, this button notifies and then
                    // finishes; for any other closeBtn value it does nothing.
                    if (LiveCloseConfirmProvider.this.hybridParamsInfo == null) {
                        LiveCloseConfirmProvider.this.activity.finish();
                    } else if (LiveCloseConfirmProvider.this.hybridParamsInfo.closeBtn == 0) {
                        LiveCloseConfirmProvider.this.notifyClosed();
                        LiveCloseConfirmProvider.this.activity.finish();
                    }
                }
            }
        }).setNegativeClickListener(new MDialog.OnDialogButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.dialogs.MDialog.OnDialogButtonClickListener
            public void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType type) {
                if (PatchProxy.isSupport(new Object[]{dialog, type}, this, changeQuickRedirect, false, 3384, new Class[]{MDialog.class, DialogButtonType.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{dialog, type}, this, changeQuickRedirect, false, 3384, new Class[]{MDialog.class, DialogButtonType.class}, Void.TYPE);
                } else if (LiveCloseConfirmProvider.this.activity == null || LiveCloseConfirmProvider.this.activity.isFinishing()) {
                } else {
                    if (LiveCloseConfirmProvider.this.hybridParamsInfo == null) {
                        LiveCloseConfirmProvider.this.activity.finish();
                    } else if (LiveCloseConfirmProvider.this.hybridParamsInfo.closeBtn == 1) {
                        LiveCloseConfirmProvider.this.notifyClosed();
                        LiveCloseConfirmProvider.this.activity.finish();
                    }
                }
            }
        }).build().show();
        // True tells onBackPressed that the press was consumed by the dialog, so the default back
        // handling is skipped.
        return true;
    }
}
