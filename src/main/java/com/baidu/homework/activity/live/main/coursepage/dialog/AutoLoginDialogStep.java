/*
 * A dialog step that shows a login-success dialog with the registered phone number. start sends no
 * request; it sets state to 1 and reports that value at once. show builds and displays a
 * non-cancelable dialog only while state is 1. The dialog closes through its own button or through
 * dismiss, and stat events are logged when it is shown and when the button is clicked.
 */
package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.base.Callback2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.TeamConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import stat.StatLogger;
import app.dialog2.DialogFactory;

public class AutoLoginDialogStep extends DialogStep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public logging.Logger logger = new logging.Logger("log_AutoLogin",true);//日志
    /**
     * Recreated on each show that builds the dialog. Both the button handler and dismiss check it
     * for null first.
     */
    private DialogFactory dialog;
    /**
     * Starts at -1, so show returns false if it runs before start; start sets it to 1.
     */
    public int state = -1;

    public AutoLoginDialogStep(LiveCourseFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.fragmentRef.get() == null || this.fragmentRef.get().getActivity() == null) {
            return false;
        } else {
            // Only state 1 builds the dialog; any other value shows nothing.
            if (this.state == 1) {
                this.logger.e("LiveDialog","展示登录成功弹窗");
                this.dialog = new DialogFactory();
                // Inflated with a null parent because the root view is handed to the dialog
                // builder rather than attached here.
                View root = LayoutInflater.from(this.fragmentRef.get().getActivity()).inflate(R.layout.dialog_live_auto_login, null);
                // This field is filled from a stored preference below, while the title and tips
                // texts use TeamConfig's registered phone.
                TextView etPhone = root.findViewById(R.id.tv_auto_login_phone);
                ((TextView) root.findViewById(R.id.tv_title)).setText("已使用"+ TeamConfig.getRegisteredPhone()+"注册手机号登录");
                ((TextView) root.findViewById(R.id.tv_tips)).setText("该手机号可登录" + TeamConfig.getRegisteredPhone() + "\n");
                root.findViewById(R.id.btn_login_iknow).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1844, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (AutoLoginDialogStep.this.dialog != null) {
                            AutoLoginDialogStep.this.dialog.dismissViewDialog();
                        }
                        // The click is logged under the same event group as the show event.
                        StatLogger.log("YK_N1_74_2", "YK_N1_74");
                    }
                });
                // A null or empty stored value is shown as an empty string.
                String phone = LivePreferenceUtils.getString(LiveCommonPreference.KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG_NUM);
                etPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
                // Both cancel options are off, so the dialog closes only through its button or
                // dismiss.
                this.dialog.viewDialog(this.fragmentRef.get().getActivity()).view(root).cancelable(false).canceledOnTouchOutside(false).show();
                StatLogger.log("YK_N1_74_1", "YK_N1_74");
            }
            // The state is checked the same way as above, so true is returned exactly when the
            // dialog was built.
            if (this.state == 1) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1843, new Class[0], Void.TYPE).isSupported && this.dialog != null) {
            this.dialog.dismissViewDialog();
        }
    }

    @Override
    public void start(Callback2 callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1841, new Class[]{Callback2.class}, Void.TYPE).isSupported) {
            // The state is set and reported synchronously; the callback receives Integer 1.
            this.state = 1;
            callback.callback(Integer.valueOf(this.state));
        }
    }
}
