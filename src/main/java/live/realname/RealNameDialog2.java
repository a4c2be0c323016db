/*
 * Shows a modal dialog in which the user enters a real name in Chinese characters and submits it
 * to the server. showRealNameDialog builds the dialog from a layout and wires the close and commit
 * buttons. It also switches the commit button's background as the text length crosses two
 * characters. The name is checked by isValidName, which uses countChineseChars and isAllChinese
 * and shows a toast for the first failed rule. Every dismissal, whether by close, by commit or by
 * a later showRealNameDialog call, invokes the web callback with an empty JSON object.
 */
package live.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Courseapiupdateuserinfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RealNameDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies resources, the layout inflater and the finishing check, and is held for the
     * object's lifetime.
     */
    Activity activity;
    /**
     * The most recent dialog; showRealNameDialog replaces it on every call.
     */
    Dialog dialog;

    public RealNameDialog2(Activity activity) {
        this.activity = activity;
    }

    private boolean isValidName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2704, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Checks run in order and only the first failure shows a toast. A one-character name fails
        // on length, a name containing a Latin letter fails as not all Chinese, and six Chinese
        // characters fail the count. Passing names are thus two to five characters, all within the
        // range.
        if (name.length() < 2) {
            DialogUtil.showToast(activity.getResources().getString(R.string.pay_name_enable));
            return false;
        } else if (!isAllChinese(name)) {
            DialogUtil.showToast(activity.getResources().getString(R.string.pay_name_notchina));
            return false;
        } else if (countChineseChars(name) > 5) {
            DialogUtil.showToast(activity.getResources().getString(R.string.pay_name_overcount));
            return false;
        } else {
            return true;
        }
    }

    // Counts characters in the CJK unified ideographs range
    private int countChineseChars(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2706, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Each find matches a single character, so a three-ideograph name counts 3, and two
        // ideographs plus one digit count 2.
        Matcher m = Pattern.compile("[一-龥]").matcher(name);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    private boolean isAllChinese(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2705, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Equal counts mean every char is in the range; an empty string also passes here, though
        // isValidName rejects it earlier on length.
        if (name.length() == countChineseChars(name)) {
            return true;
        }
        return false;
    }

    public void showRealNameDialog(final HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2703, new Class[]{HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissing the previous dialog fires its dismiss listener, so the previous callback
        // receives its empty JSON object before the new dialog is built.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // A finishing activity gets no dialog, and this call's callback is then never invoked.
        if (this.activity.isFinishing()) {
            return;
        }
        this.dialog = new Dialog(this.activity, R.style.common_grade_choose_dialog);
        View root = this.activity.getLayoutInflater().inflate(R.layout.pay_name_dialog, null);
        final EditText nameInput = (EditText) root.findViewById(R.id.dialog_edit);
        final TextView commitButton = (TextView) root.findViewById(R.id.pay_name_commit);

        // Close logs the cancel event and dismisses the dialog; the dismiss listener then notifies
        // the callback.
        root.findViewById(R.id.pay_name_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2708, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent("LIVE_REAL_NAME_CANCLE");
                RealNameDialog2.this.dialog.dismiss();
            }
        });
        root.findViewById(R.id.pay_name_commit).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                // An invalid name returns here, with the toast from isValidName shown and the
                // dialog left open.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2709, new Class[]{View.class}, Void.TYPE).isSupported || !RealNameDialog2.this.isValidName(nameInput.getText().toString())) {
                    return;
                }
                // The name is read again from the field for the request; the success listener only
                // logs an event, and the error listener does nothing.
                Net.post(RealNameDialog2.this.activity, Courseapiupdateuserinfo.Input.buildInput(nameInput.getText().toString()), new Net.SuccessListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2711, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onSubmitSuccess((Courseapiupdateuserinfo) response);
                    }

                    public void onSubmitSuccess(Courseapiupdateuserinfo response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2710, new Class[]{Courseapiupdateuserinfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        StatisticsBase.onNlogStatEvent("LIVE_REAL_NAME_SUBMIT");
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                });
                // Dismissal does not depend on the request's outcome: the callback receives the
                // same empty object whether the submission succeeds or fails.
                RealNameDialog2.this.dialog.dismiss();
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 2712, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the button's background changes, with one drawable below two characters and
                // the selector from two onward; clicks still reach the commit listener, where
                // isValidName decides.
                if (s.length() < 2) {
                    commitButton.setBackgroundResource(R.drawable.pay_name_commit_btn_enable);
                } else {
                    commitButton.setBackgroundResource(R.drawable.pay_name_commit_btn_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.dialog.setContentView(root);
        // Neither outside touches nor the back key close the dialog, so in this class it is closed
        // by the close or commit buttons or by a later showRealNameDialog call.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 2713, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Called once per dismissal; the web side gets an empty object and learns neither
                // the entered name nor the submit result.
                callback.call(new JSONObject());
            }
        });
        this.dialog.show();
        StatisticsBase.onNlogStatEvent("LIVE_REAL_NAME_SHOW");
    }
}
