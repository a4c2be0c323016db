/*
 * Wraps an Android Dialog that asks the user to grant a permission, built from a layout and tied
 * to an Activity held only through a WeakReference. The constructor builds the dialog through
 * initView. showPermissionDialog fills in the title, message and button text, rebinds the close
 * and action buttons to the caller's IDialogCallBack and shows the dialog, rebuilding it first if
 * dismiss has cleared it. dismiss hides and drops the dialog, while release also drops the
 * Activity reference and must be the last call. A skin, when present, can recolour the action
 * button while the dialog is built.
 */
package com.dradenor.yike.mvp.plugin.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.WindowHelper;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;

public class PermissionDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reference is weak, so this object does not keep the Activity alive. Once get() returns
     * null, initView builds nothing and showPermissionDialog returns early.
     */
    private WeakReference<Activity> weakReference;
    private ImageView mDialogClose;
    private Button mDialogBt;
    private TextView mDialogContent, mDialogTitle;
    /**
     * Null after dismiss or release, or after an initView that found no Activity;
     * showPermissionDialog rebuilds it when needed.
     */
    private Dialog dialog;

    /**
     * One flag drives both outside-touch cancelling and general cancelability.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean closeVisible = true;

    public PermissionDialog(Activity activity) {
        weakReference = new WeakReference<>(activity);
        initView();
    }

    /**
     * closeVisible decides whether findView shows or removes the close icon.
     */
    public PermissionDialog(Activity activity, boolean canceledOnTouchOutside, boolean closeVisible) {
        weakReference = new WeakReference<>(activity);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.closeVisible = closeVisible;
        initView();
    }

    private void findView(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 49917, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        mDialogClose = root.findViewById(R.id.mvp_permission_dialog_close);
        mDialogTitle = root.findViewById(R.id.mvp_permission_check_dialog_title);
        mDialogContent = root.findViewById(R.id.mvp_permission_check_dialog_content);
        mDialogBt = root.findViewById(R.id.mvp_permission_dialog_bt);
        // Applied on every rebuild, because findView runs each time initView inflates a new root.
        mDialogClose.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49916, new Class[0], Void.TYPE).isSupported)
            return;
        // Any dialog still on screen is dismissed before it is replaced, so the old window is not
        // left showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // Without a live Activity, dialog stays null and the view fields keep whatever values they
        // had before.
        Activity context = weakReference.get();
        if (context != null) {
            View root = context.getLayoutInflater().inflate(R.layout.permission_check_dialog_layout, null);
            dialog = new Dialog(context, R.style.live_base_test_subject_dialog_theme_dimenable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            // Cancelability follows the same flag as outside-touch cancelling.
            dialog.setCancelable(canceledOnTouchOutside);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes it, so back never closes the
                    // dialog, whatever the cancelable flag is; every other key passes through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            dialog.setContentView(root);

            findView(root);

            //根据皮肤设置dialog按钮的值
            if (ChangeSkinUtil.getSkinsDownloadType() == 1){
                // Only skin download type 1 is applied here, and an empty dialog config leaves the
                // layout's own button style in place.
                PreSkin.Dialog dialogConfig = ChangeSkinUtil.getPreByJsonObject().dialog;
                if (!dialogConfig.isEmpty()){
                    mDialogBt.setTextColor(ChangeSkinUtil.Color.parseColor(dialogConfig.positiveBtnTextColor));
                    ChangeSkinUtil.setBgColor(mDialogBt, dialogConfig.positiveBtnColor,"",
                            dialogConfig.positiveBtnPressedColor,"","",80f);

                }
            }


        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49921, new Class[]{}, Void.TYPE).isSupported)
            return;
        // The field is cleared only when the dialog was showing; a dialog that is built but hidden
        // is kept and reused.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * showPermissionDialog reads weakReference without checking it, so this must be the last call
     * made on the instance.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49922, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
    }

    public interface IDialogCallBack {
        public void close();

        public void onClick();
    }

    /**
     * msg is passed as the title with an empty message, so the message view is hidden and the text
     * appears in the title view.
     */
    public void showPermissionDialog(String msg, int type, IDialogCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(type), callBack}, this, changeQuickRedirect, false, 49920, new Class[]{String.class, Integer.TYPE, IDialogCallBack.class}, Void.TYPE).isSupported)
            return;
        showPermissionDialog(msg, "", type, callBack);
    }

    /**
     * An empty button text leaves the label from the layout unchanged.
     */
    public void showPermissionDialog(CharSequence title, CharSequence msg, int type, IDialogCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{title, msg, new Integer(type), callBack}, this, changeQuickRedirect, false, 49919, new Class[]{CharSequence.class, CharSequence.class, Integer.TYPE, IDialogCallBack.class}, Void.TYPE).isSupported)
            return;
        showPermissionDialog(title, msg, "", type, callBack);
    }

    public void showPermissionDialog(final CharSequence title, final CharSequence msg, CharSequence btStr, final int type, final IDialogCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{title, msg, btStr, new Integer(type), callBack}, this, changeQuickRedirect, false, 49918, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, Integer.TYPE, IDialogCallBack.class}, Void.TYPE).isSupported)
            return;
        final Activity context = weakReference.get();
        // Returns silently when the Activity is gone or finishing, or is a LiveBaseActivity whose
        // window is not attached.
        if (context == null || context.isFinishing() || (context instanceof LiveBaseActivity && !((LiveBaseActivity) context).mIsWindowAttach))
            return;
        // Rebuilds the dialog after dismiss, or after a constructor call that found no Activity.
        if (null == dialog) {
            this.initView();
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The listeners are replaced on every show so they call this call's callBack; each one
        // dismisses the dialog first and then notifies.
        mDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49923, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                dialog.dismiss();
                if (callBack != null)
                    callBack.close();
            }
        });
        mDialogBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49924, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onClick();
                }
            }
        });
        // An empty title or message hides its view, so a dialog can show just one of them.
        if (TextUtils.isEmpty(title)) {
            mDialogTitle.setVisibility(View.GONE);
        } else {
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogTitle.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            mDialogContent.setVisibility(View.GONE);
        } else {
            mDialogContent.setVisibility(View.VISIBLE);
            mDialogContent.setText(msg);
        }
        if (!TextUtils.isEmpty(btStr)) {
            mDialogBt.setText(btStr);
        }


        // WindowHelper.prepareWindow runs before show, and onWindowShown and finishWindowSetup run
        // after it, in that order.
        if (dialog.getWindow() != null) {
            WindowHelper.prepareWindow(dialog.getWindow());
        }

        // show is skipped when ActivityUtils reports the Activity unavailable, but the two
        // WindowHelper calls after it still run.
        if (!ActivityUtils.isActivityUnavailable(context)) {
            dialog.show();
        }
        WindowHelper.onWindowShown(dialog.getWindow());
        WindowHelper.finishWindowSetup(dialog.getWindow());
    }
}
