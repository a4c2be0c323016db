/*
 * Builds and shows a choice dialog with a left button, a right button and a close control. Each of
 * the three is wired to dismiss the dialog. The static method inflates the layout, then sizes and
 * centres the window. It then attaches click handlers that capture the dialog and finally shows
 * it. The caller's two listeners run only after the dialog has been dismissed.
 */
package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

public class HandsUpPrivilegeDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showPrivilegeSelectDialog(Context context, final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        // When PatchProxy reports the call as supported, the method returns before any dialog is
        // built.
        if (PatchProxy.proxy(new Object[]{context, leftListener, rightListener}, null, changeQuickRedirect, true, 19971, new Class[]{Context.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        View dialogView = View.inflate(context, R.layout.live_lesson_live_liveplay_handsup_privilege_select_dialog_layout, null);
        final Dialog dialog = new Dialog(context, R.style.live_lesson_common_dialog_theme_dimenable);
        dialog.setContentView(dialogView);
        // The back key can dismiss the dialog, but taps outside the window cannot, so the user
        // leaves through one of the buttons or the close control.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The fullscreen flag keeps the status bar hidden while the dialog is up.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (window != null) {
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is fixed at 330dp, converted to pixels by ScreenUtil, and the height
            // follows the content.
            attributes.width = ScreenUtil.dp2px(330.0F);
            window.setAttributes(attributes);
        }
        dialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19972, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With a null leftListener the tap does nothing and the dialog stays open.
                // Otherwise the dialog is dismissed first and the listener receives a null view,
                // so it must not rely on its argument.
                if (leftListener != null) {
                    dialog.dismiss();
                    leftListener.onClick(null);
                }
            }
        });
        dialog.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19973, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The same rule as the left button applies: a null rightListener leaves the dialog
                // open, and a non-null one gets a null view after dismissal.
                if (rightListener != null) {
                    dialog.dismiss();
                    rightListener.onClick(null);
                }
            }
        });
        dialog.findViewById(R.id.live_liveplay_handsup_privilege_select_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19974, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The close control dismisses unconditionally and calls neither listener.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
