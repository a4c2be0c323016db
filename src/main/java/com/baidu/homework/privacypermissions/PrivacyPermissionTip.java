package com.baidu.homework.privacypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.homework.base.PrivacyChecker;
import com.zhilinzhixue.R;

import app.belvenia.MinorStepDialog;
import prefs.Prefs;
import com.baidu.homework.common.CommonPreference;

/**
 * The privacy consent shown at start. Without an earlier consent it asks the user; agreeing is
 * stored, then the minor-protection step follows once, declining is handed to the listener.
 */
public class PrivacyPermissionTip {

    public abstract static class PrivacyTipListener {
        /** The user agreed and the minor-protection step was already shown. */
        public abstract void onAgreed();

        /** The user agreed; the minor-protection step has not been shown yet. */
        public abstract void onNeedMinorCheck();

        /** The consent state changed outside the dialog. */
        public void onStateChanged(boolean state) {
        }

        /** The user declined. */
        public abstract void onCancel();

        /** Consent was given before: nothing was shown. */
        public abstract void onConfirm();
    }

    /**
     * @param content text to show instead of the default summary, or null
     * @param isUpdate true when the terms changed since the user agreed
     */
    public static AlertDialog showTip(final Activity activity, String content, final PrivacyTipListener listener,
                                      boolean isUpdate) {
        if (!isUpdate && !PrivacyChecker.needShowPrivacyTip()) {
            listener.onConfirm();
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(isUpdate ? R.string.privacy_tip_update_title : R.string.privacy_tip_title)
                .setMessage(content != null ? content : activity.getString(R.string.privacy_tip_content))
                .setCancelable(false)
                .setNegativeButton(R.string.privacy_tip_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCancel();
                    }
                })
                .setPositiveButton(R.string.privacy_tip_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Prefs.putBoolean(CommonPreference.KEY_PRIVACY_TIP.toString(), true);
                        PrivacyChecker.saveCurrentPrivacyVersion();
                        if (MinorStepDialog.shouldShowDialog(activity)) {
                            listener.onAgreed();
                        } else {
                            listener.onNeedMinorCheck();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
