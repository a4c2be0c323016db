/*
 * Runs the entry page for changing the bound phone number, which offers an identity check or an
 * appeal path depending on the server's appeal status. Each onResume calls initData, which shows
 * the masked current phone, fetches the appeal status, saves the appeal id in preferences and
 * redraws the buttons through updateButtonsByStatus. A failed fetch sets the status to -1 and
 * shows a retry area. The shared click listener routes by appealStatus: the identity check opens
 * directly only when there is no appeal, and otherwise a dialog offers to abort the appeal first.
 * The single dialogUtil instance covers each network call with a waiting dialog that both the
 * success and error callbacks dismiss.
 */
package com.baidu.homework.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.livecommon.base.BaseUserActivity;
import com.baidu.homework.activity.user.passport.ModifyPhoneActivity;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;
import com.syronix.spi.service.config.ConfigService;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.api.entity.UserAppealStatus;

/**
 * The router can open this page by this path as well as through the two createIntent helpers.
 */
@Route(path = "/usercenter/setting/modifyphoneindex")
public class ModifyPhoneIndexActivity extends BaseUserActivity {
    /**
     * Passed to every PatchProxy.proxy check in this class. When a check reports isSupported, that
     * result replaces the method body; the nested listeners declare their own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The click listener tells views apart by reference, so initView must assign these before any
     * click can arrive.
     */
    Button checkIdentityButton, appealButton;
    TextView netErrorTextView;
    private View netErrorLayout;
    private TextView tipTextView;
    // -1: request failed, 0: no appeal, 1000: under review, 1001: passed, 1002: rejected
    int appealStatus = 0;
    /**
     * Refreshed from UserService on every initData and read only there to build the tip text.
     */
    private LiveUserInfo user;
    /**
     * One shared instance, so the waiting dialog opened in initData or abortAppeal is the same one
     * the callbacks later dismiss.
     */
    final DialogUtil dialogUtil = new DialogUtil();
    /**
     * Static, so it is built once when the class loads; ConfigService must already be available
     * from ServiceProvider at that point.
     */
    public static final String appealUrl = ServiceProvider.get(ConfigService.class).getWebViewUrl("/session/user/appeal");

    View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3508, new Class[]{View.class}, Void.TYPE).isSupported) {
                if (view == checkIdentityButton) {

                    // Any existing appeal (under review, passed or rejected) must be cancelled
                    // before a new identity check. Status -1 cannot reach here because
                    // updateButtonsByStatus disables this button in that state.
                    if (appealStatus != 0) {
                        showCancelAppealDialog();
                        return;
                    }
                    startActivity(CheckIdentityActivity.createIntent(ModifyPhoneIndexActivity.this));
                } else if (view == appealButton) {

                    // Only a passed appeal (1001) goes straight to the phone change page. Status 0
                    // or 1002 opens the web appeal form, and 1000 never gets here because the
                    // button is disabled.
                    if (appealStatus == 1001) {
                        startActivity(ModifyPhoneActivity.createIntent(ModifyPhoneIndexActivity.this));
                    } else {
                        startActivity(ServiceProvider.get(PageJumpService.class).createWebIntent(ModifyPhoneIndexActivity.this, appealUrl));
                    }
                } else if (view == netErrorTextView) {
                    // Retry runs the whole load again, including the waiting dialog and the button
                    // redraw.
                    initData();
                }
            }
        }
    };

    /**
     * Masks only strings of exactly 11 characters whose pattern matches 3+4+4 digits. For example,
     * "13812345678" becomes "138 **** 5678". Null, empty, other lengths, or 11 characters that are
     * not all digits come back unchanged.
     */
    public static String maskPhone(String phone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 3499, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return !TextUtils.isEmpty(phone) && phone.length() == 11 ? phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2") : phone;
    }

    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3495, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, ModifyPhoneIndexActivity.class);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if this page already exists in the task, the pages above it
     * are finished and the Intent is delivered to the existing instance instead of stacking a new
     * copy.
     */
    public static Intent createIntentClearTop(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3496, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent localIntent = new Intent(context, ModifyPhoneIndexActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return localIntent;
    }

    /**
     * Must run before initData or updateButtonsByStatus, because both dereference these views.
     * onCreate calls it before onResume triggers the first load.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3498, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tipTextView = findViewById(R.id.modify_index_tip_tv);
        checkIdentityButton = findViewById(R.id.check_identity_btn);
        checkIdentityButton.setOnClickListener(clickListener);
        appealButton = findViewById(R.id.appeal_btn);
        appealButton.setOnClickListener(clickListener);

        netErrorLayout = findViewById(R.id.net_error_layout);
        netErrorTextView = findViewById(R.id.net_error_tv);
        netErrorTextView.setOnClickListener(clickListener);
        setTitleText(R.string.passport_change_phone);
    }

    /**
     * Cancels the current appeal on the server. On success it clears the stored appeal id and
     * opens the identity check. appealStatus is not changed here; the next onResume refetches it.
     * On error the status stays as it was and only a toast is shown.
     */
    void abortAppeal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dialogUtil.showWaitingDialog(this, getString(R.string.passport_loading), false);
        ApiCore.getInstance().userAppealAbort(this, new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3512, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    onAbortSuccess((CommonStatus) result);
                }
            }

            public void onAbortSuccess(CommonStatus commonStatus) {
                if (!PatchProxy.proxy(new Object[]{commonStatus}, this, changeQuickRedirect, false, 3511, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                    dialogUtil.dismissWaitingDialog();
                    // Replaces the saved id with an empty string, since the appeal it referred to
                    // was just aborted.
                    ServiceProvider.get(PreferenceService.class).setAppealId("");
                    startActivity(CheckIdentityActivity.createIntent(ModifyPhoneIndexActivity.this));
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError volleyError) {
                if (!PatchProxy.proxy(new Object[]{volleyError}, this, changeQuickRedirect, false, 3513, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    dialogUtil.dismissWaitingDialog();
                    DialogUtil.showToast(ModifyPhoneIndexActivity.this.getString(R.string.passport_net_error));
                }
            }
        });
    }

    /**
     * Unknown codes share the case-0 branch, so they look like "no appeal". The identity check
     * button is disabled only in the -1 case, and only -1 shows the network error area.
     */
    void updateButtonsByStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3502, new Class[0], Void.TYPE).isSupported) {
            switch (appealStatus) {
                case 0:
                default:
                    appealButton.setEnabled(true);
                    checkIdentityButton.setEnabled(true);
                    appealButton.setText(R.string.passport_appeal_for_sms);
                    netErrorLayout.setVisibility(View.GONE);
                    return;
                case 1000:
                    // Under review: the appeal button is disabled, but the identity check stays
                    // enabled so the user can still reach the cancel dialog.
                    appealButton.setEnabled(false);
                    checkIdentityButton.setEnabled(true);
                    appealButton.setText(R.string.passport_appeal_review);
                    netErrorLayout.setVisibility(View.GONE);
                    return;
                case 1001:
                    appealButton.setEnabled(true);
                    checkIdentityButton.setEnabled(true);
                    appealButton.setText(R.string.passport_appeal_passed);
                    netErrorLayout.setVisibility(View.GONE);
                    return;
                case 1002:
                    appealButton.setEnabled(true);
                    checkIdentityButton.setEnabled(true);
                    appealButton.setText(R.string.passport_appeal_no_pass);
                    netErrorLayout.setVisibility(View.GONE);
                    return;
                case -1:
                    appealButton.setEnabled(false);
                    checkIdentityButton.setEnabled(false);
                    appealButton.setText(R.string.passport_appeal_for_sms);
                    netErrorLayout.setVisibility(View.VISIBLE);
                    return;
            }
        }
    }

    /**
     * The left button aborts the appeal, leading on to the identity check; the right button only
     * closes the dialog and keeps the appeal. The final argument is the message body.
     */
    void showCancelAppealDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3503, new Class[0], Void.TYPE).isSupported) {
            dialogUtil.showDialog(this, getString(R.string.passport_cancel_appeal_continue), getString(R.string.passport_cancel_appeal_cancel), new DialogUtil.ButtonClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnLeftButtonClick() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3509, new Class[0], Void.TYPE).isSupported) {
                        abortAppeal();
                    }
                }

                @Override
                public void OnRightButtonClick() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3510, new Class[0], Void.TYPE).isSupported) {
                        dialogUtil.dismissDialog();
                    }
                }
            }, getString(R.string.passport_cancel_appeal_message));
        }
    }

    /**
     * Called from onResume, so returning from the identity check, the web appeal form or an abort
     * always reloads the status.
     */
    void initData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3501, new Class[0], Void.TYPE).isSupported) {
            UserService userService = ServiceProvider.get(UserService.class);
            user = userService.getUser();
            // The tip is set only when a user with a non-empty phone exists; otherwise the
            // layout's default text stays.
            if (!(user == null || TextUtil.isEmpty(user.phone))) {
                // Trimming first keeps surrounding spaces from pushing an 11-digit number off the
                // exact length that maskPhone requires.
                tipTextView.setText(Html.fromHtml(getString(R.string.passport_modify_phone_index_tip2, maskPhone(user.phone.trim()))));
            }
            dialogUtil.showWaitingDialog(this, getString(R.string.passport_loading), false);
            ApiCore.getInstance().userAppealStatus(this, new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3506, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onAppealStatusLoaded((UserAppealStatus) result);
                    }
                }

                public void onAppealStatusLoaded(UserAppealStatus userAppealStatus) {
                    if (!PatchProxy.proxy(new Object[]{userAppealStatus}, this, changeQuickRedirect, false, 3505, new Class[]{UserAppealStatus.class}, Void.TYPE).isSupported) {
                        // The status is stored before updateButtonsByStatus reads it; the appeal
                        // id from the response is also persisted.
                        appealStatus = userAppealStatus.appealStatus;
                        ServiceProvider.get(PreferenceService.class).setAppealId(userAppealStatus.appealId);
                        updateButtonsByStatus();
                        dialogUtil.dismissWaitingDialog();
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError volleyError) {
                    if (!PatchProxy.proxy(new Object[]{volleyError}, this, changeQuickRedirect, false, 3507, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        // -1 makes updateButtonsByStatus disable both buttons and show the
                        // tappable retry area.
                        appealStatus = -1;
                        updateButtonsByStatus();
                        dialogUtil.dismissWaitingDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3497, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.passport_activity_modify_phone_index);
            initView();
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3500, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // Loading here instead of in onCreate refreshes the status each time the page comes
            // back to the front.
            initData();
        }
    }
}
