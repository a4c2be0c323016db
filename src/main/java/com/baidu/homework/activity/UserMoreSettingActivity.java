/*
 * Builds and runs the "more settings" screen. onCreate loads the current user, and buildMenuItems
 * fills a TableLayout with rows chosen from one of two string-resource id arrays according to
 * login state. Ordinary rows carry their string id as a view tag and share itemClickListener,
 * which dispatches on that id to native screens, web pages, dialogs or the update check. The
 * eye-protection, course-recommend and push rows instead embed switches that write their setting
 * directly. Login and logout go through UserService, onActivityResult reacts to request codes 10,
 * 11 and 45 started here, and onResume resyncs the push switch, the button visibility and the
 * user-dependent row texts.
 */
package com.baidu.homework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Request;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.activity.user.ModifyPhoneIndexActivity;
import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.passport.ModifyPasswordActivity;
import com.baidu.homework.activity.user.preference.UserSettingPreference;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.activity.NewRepairToolsActivity;
import com.baidu.homework.livecommon.base.EyeProtectOpenUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.lifecycle.EyeProtectChangeEvent;
import com.baidu.homework.livecommon.preference.LivePreferenceKeys;
import com.baidu.homework.livecommon.util.MarketUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.widget.SwitchButton;
import com.baidu.homework.matrix.AppMatrixConfig;
import com.baidu.homework.privacypermissions.PrivacyPermissionSettingFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import com.syronix.common.ActivityNavigator;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.CommonService;
import com.syronix.spi.service.config.ConfigService;
import com.syronix.spi.service.user.UserService;

import router.AdLandingOpener;

import usersetting.PushSwitchHelper;

import stat.StatLogger;

import app.score.ScoreDialog;

import action.ActionRegistry;
import storage.CacheStore;

import logcache.LogCacheHelper;

import eventbus.EventBusHelper;

import app.context.BelvoZoManager;

import app.school.choose.LoginModePreference;

import statcodes.StatEventCodes;

import service.ServiceLocator;

/**
 * Reachable through the router path below, as well as through createIntent and
 * createClearTopIntent. Most methods and listeners first hand the call to PatchProxy and run their
 * own body only when no patch reports the call as supported.
 */
@Route(path = "/app/setting/moresetting")
public class UserMoreSettingActivity extends LiveBaseActivity {
    /**
     * Patch hook consulted by every PatchProxy.proxy call in this class's own methods; while no
     * patch claims a method, that method runs its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button loginButton;
    private Button logoutButton;
    /**
     * String-resource ids of the rows to show. Each id is used as the row title, as the row's view
     * tag, and as the key that itemClickListener dispatches on.
     */
    private int[] menuItems;
    private SwitchButton pushSwitch;
    private TextView passwordText;
    /**
     * Current user as last read from UserService. It is read in onCreate before the menu is built,
     * so buildMenuItems can hide the pay-method row, and it is reread by refreshUserInfo.
     */
    LiveUserInfo userInfo;
    Request pendingRequest;
    private TextView phoneText;

    /**
     * Shared dialog helper for all confirmation dialogs on this screen. onDestroy may set it to
     * null after dismissing a visible dialog.
     */
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Starts login with request code 10. onActivityResult finishes this screen with RESULT_OK for
     * any result of that request other than 202.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 259, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            ServiceProvider.get(UserService.class).login(UserMoreSettingActivity.this, 10);
        }
    };
    /**
     * Logout first checks whether the account logged in with a verification code.
     */
    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 260, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            // When this flag is set, logging out is not offered yet. The dialog instead sends the
            // user to set a password with request code 11, and a RESULT_OK for that request clears
            // the flag, so the next logout tap shows the normal confirmation.
            if (PreferenceUtils.getBoolean(UserPreference.USE_VERIFY_CODE_LOGIN)) {
                dialogUtil.showDialog(UserMoreSettingActivity.this, "请先设置密码", "取消", "设置密码", new DialogUtil.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        UserMoreSettingActivity userMoreSettingActivity = UserMoreSettingActivity.this;
                        userMoreSettingActivity.startActivityForResult(ModifyPasswordActivity.createSetIntent(userMoreSettingActivity), 11);
                    }

                    public void OnLeftButtonClick() {
                    }
                }, "退出前设置个密码吧，方便下次登录");
            } else {
                dialogUtil.showDialog(UserMoreSettingActivity.this, "退出确认", "取消", "退出", new DialogUtil.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 262, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // Buttons are refreshed before finish so the visible state matches the
                        // logout, even for the short moment before the screen closes. Then the two
                        // navigator entries are dropped.
                        ServiceProvider.get(UserService.class).logout(true);
                        UserMoreSettingActivity.this.updateLoginButtons();
                        ActivityNavigator.remove("videoRate");
                        ActivityNavigator.remove("audioRate");
                        UserMoreSettingActivity.this.finish();
                    }

                    public void OnLeftButtonClick() {
                    }
                }, "确定退出此账号？");
            }
        }
    };

    /**
     * Handles taps on ordinary rows; the switch rows get no click listener. The tag read below is
     * the string id that buildMenuItems stored with setTag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 263, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            int res = (Integer) v.getTag();
            if (res == R.string.account_safe_modify_phone) {
                // The web page for changing the bound phone is used only when the user already has
                // a phone and the server supplied a URL. Otherwise the native phone screen opens.
                if (userInfo != null && !TextUtil.isEmpty(userInfo.phone) && !TextUtils.isEmpty(userInfo.changeBindPhoneUrl)) {
                    AdLandingOpener.open(UserMoreSettingActivity.this, userInfo.changeBindPhoneUrl);
                } else {
                    startActivity(ModifyPhoneIndexActivity.createIntent(UserMoreSettingActivity.this));
                }
            } else if (res == R.string.user_account_modify_password) {
                // Password login gets the forget-password flow keyed by the stored phone; other
                // modes get the set-password flow. Both use request 45, so onActivityResult calls
                // refreshUserInfo and the row title can switch between "modify" and "set".
                if (!LoginModePreference.isPasswordLogin()) {
                    startActivityForResult(ModifyPasswordActivity.createSetIntent(UserMoreSettingActivity.this), 45);
                } else {
                    startActivityForResult(ModifyPasswordActivity.createForgetIntent(UserMoreSettingActivity.this,
                            BelvoZoManager.getInstance().getUser().phone), 45);
                }
            } else if (res == R.string.user_account_pay_method) {
                if (userInfo != null) {
                    LiveHelper.openUrl(UserMoreSettingActivity.this, userInfo.grantUrl);
                }
            } else if (res == R.string.user_check_version) {
                StatisticsBase.onNlogStatEvent("USER_CHECK_VERSION");
                // Without a network only a toast is shown and no update check starts.
                if (!NetUtils.isNetworkConnected() && dialogUtil != null) {
                    DialogUtil.showToast(UserMoreSettingActivity.this, com.dradenor.ai.R.string.common_no_network, false);
                } else {
                    UserMoreSettingActivity.this.checkUpdate();
                }
            } else if (res == R.string.user_evaluation) {
                StatisticsBase.onNlogStatEvent("EVALUATE_SHOW_FROM_MORE");
                StatLogger.log(StatEventCodes.Evaluate.CODE, "YK_N406");

                ScoreDialog scoreDialog = new ScoreDialog(UserMoreSettingActivity.this);
                // The left choice opens the feedback page built below, and the right choice opens
                // the app market page for this package.
                scoreDialog.show(new ScoreDialog.ClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void leftClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 264, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // The feedback URL goes through the config service first and
                        // BelvoZoManager.buildUrl second, then is opened.
                        String url = "zyb://person-center/page/question-feedback?ZybHideTitle=1&hideNativeTitleBar=1&hideNav=1";
                        url = ServiceProvider.get(ConfigService.class).getWebViewUrl(url);
                        url = BelvoZoManager.buildUrl(url);
                        LiveHelper.openUrl(UserMoreSettingActivity.this, url);

                        StatLogger.log(StatEventCodes.Feedback.CODE, "YK_N408");
                    }

                    public void rightClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        StatLogger.log(StatEventCodes.Rate.CODE, "YK_N408");
                        MarketUtils.openMarket(UserMoreSettingActivity.this, getPackageName());
                    }
                });
            } else if (res == R.string.user_protocol) {
                // Any failure while building or starting the agreement screen is only printed, so
                // a tap on this row cannot crash the settings screen.
                try {
                    startActivity(UserAgreementActivity.createIntent(UserMoreSettingActivity.this, R.string.user_protocol));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else if (res == R.string.user_logcat_cache) {
                dialogUtil.showDialog(UserMoreSettingActivity.this, "清理缓存", "取消", "退出", new DialogUtil.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // Clears the log cache through its helper and then empties the log
                        // directory, and only after both steps shows the completion toast.
                        LogCacheHelper.clear(UserMoreSettingActivity.this);
                        FileUtils.clearDir(LogCacheHelper.getLogDir(UserMoreSettingActivity.this));
                        DialogUtil.showToast(UserMoreSettingActivity.this, "清理完成", false);
                    }

                    public void OnLeftButtonClick() {
                    }
                }, "是否要清理本地缓存？");
            } else if (res == R.string.user_repair_tools) {
                // Debug builds open the repair tools screen directly; other builds reach it
                // through the router path.
                if (BelvoZoManager.isDebugMode()) {
                    startActivity(NewRepairToolsActivity.createIntent(UserMoreSettingActivity.this));
                } else {
                    ServiceLocator.getRouter().build("/common/feedback/repairTools").navigation();
                }
                StatisticsBase.onNlogStatEvent("YK_N287_1_2");
            } else if (res == R.string.user_eye_protection || res == R.string.user_eye_protection_night) {
                // these rows are handled by their own switch
            } else if (res == R.string.user_cancel_user) {
                if (userInfo != null) {
                    // On tablets the pad flag is appended to the cached cancellation URL. The
                    // contains check keeps repeated taps from appending it twice, so "...?a=1"
                    // becomes "...?a=1&padPhone=1" once and then stays that way.
                    if (DensityUtils.isPad(UserMoreSettingActivity.this) && !userInfo.cancellation.contains("&padPhone=1")) {
                        userInfo.cancellation += "&padPhone=1";
                    }
                    LiveHelper.openUrl(UserMoreSettingActivity.this, userInfo.cancellation);
                }
            } else if (res == R.string.user_privacy_setting) {
                SingleFragmentContainerActivity.start(UserMoreSettingActivity.this, PrivacyPermissionSettingFragment.class, null);
            } else if (res == R.string.user_info_gather) {
                UserCenterService userCenterService = ServiceProvider.get(UserCenterService.class);
                LiveHelper.openUrl(UserMoreSettingActivity.this, userCenterService.getUserInfoGatherUrl());
            } else if (res == R.string.user_info_third_share) {
                UserCenterService userCenterService = ServiceProvider.get(UserCenterService.class);
                LiveHelper.openUrl(UserMoreSettingActivity.this, userCenterService.getThirdSharedUrl());
            }
        }
    };
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onCancel(DialogInterface dlg) {
            if (PatchProxy.proxy(new Object[]{dlg}, this, changeQuickRedirect, false, 274, new Class[]{DialogInterface.class}, Void.TYPE).isSupported || pendingRequest == null) {
                return;
            }

            pendingRequest.cancel();
        }
    };

    /**
     * Asks CommonService to run its update check with this activity as context, passing false for
     * both options.
     */
    private void checkUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 255, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ServiceProvider.get(CommonService.class).UpdateChecker(this, false, false);
    }

    /**
     * Adds a 1-pixel full-width line in the skin background color. The first int is a row's string
     * id, not a position, and it decides the 15dp left indent. A topMargin of zero or less leaves
     * the default margin.
     */
    private void addDivider(TableLayout table, int menuIndex, int topMargin) {
        if (PatchProxy.proxy(new Object[]{table, new Integer(menuIndex), new Integer(topMargin)}, this, changeQuickRedirect, false, 250, new Class[]{TableLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        View view = new View(this);
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (needsLeftMargin(menuIndex)) {
            lp.leftMargin = ScreenUtil.dp2px(15);
        }
        view.setBackgroundColor(getResources().getColor(com.dradenor.ai.R.color.skin_bg_1));
        if (topMargin > 0) {
            lp.topMargin = topMargin;
        }
        view.setLayoutParams(lp);
        table.addView(view);
    }

    /**
     * Picks the row list from the current login state. buildMenuItems calls this each time, so the
     * list always matches the state at build time.
     */
    private void updateMenuItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (ServiceProvider.get(UserService.class).isLogin()) {
            this.menuItems = AppMatrixConfig.DATA_LIST_LOGIN;
        } else {
            this.menuItems = AppMatrixConfig.DATA_LIST_LOGOUT;
        }
    }

    /**
     * Hidden debug entry: two taps on the debug view with no more than 300 ms between them turn on
     * debug mode and open the debug panel.
     */
    private void setupDebugTrigger() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        final View debugButton = findViewById(R.id.user_bt_debug);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable resetRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                debugButton.setTag(0);
            }
        };

        debugButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 273, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The tap count lives in the view's tag, and a missing tag counts as zero.
                int count = v.getTag() != null ? (Integer) v.getTag() : 0;
                count++;
                v.setTag(count);

                // Every further quick tap, the third and later, opens the panel again.
                if (count >= 2) {
                    ActionRegistry.get().setDebugMode(true);
                    ActionRegistry.get().openDebugPanel(UserMoreSettingActivity.this);
                }

                // Each tap moves the reset back by 300 ms. For example, taps at 0 ms and 250 ms
                // give a count of 2 and open the panel, while taps at 0 ms and 400 ms each start
                // again from 1.
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, 300);
            }
        });
    }

    /**
     * Masks the middle four digits of an 11-character phone string, so "13812345678" becomes
     * "138****5678". Null, empty or other-length input comes back unchanged, and so does an
     * 11-character value that is not 11 digits, because the regex does not match.
     */
    public static String maskPhone(String phone) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 247, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            return !TextUtils.isEmpty(phone) && phone.length() == 11 ? phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : phone;
        }
    }

    /**
     * Compares a row's string id against three row titles; only dividers added for those rows get
     * the left indent.
     */
    private boolean needsLeftMargin(int menuIndex) {
        return menuIndex == R.string.account_safe_modify_phone
                || menuIndex == R.string.user_check_version
                || menuIndex == R.string.user_evaluation;
    }
    /**
     * Reloads the user and rewrites the masked phone and the password row title. The text views
     * are set only if buildMenuItems created those rows.
     */
    private void refreshUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        userInfo = ServiceProvider.get(UserService.class).getUser();
        // Without a user the screen closes instead of showing stale account data. onResume
        // therefore calls this only while logged in.
        if (userInfo == null) {
            finish();
        } else {
            if (phoneText != null) {
                // A phone that is blank after trimming shows as empty text rather than a masked
                // value.
                phoneText.setText(!TextUtils.isEmpty(userInfo.phone.trim()) ? maskPhone(userInfo.phone) : "");
            }

            if (passwordText != null) {
                // The title follows the login mode: "modify password" for password login, "set
                // password" otherwise.
                passwordText.setText(getString(LoginModePreference.isPasswordLogin() ? R.string.user_account_modify_password : R.string.user_account_set_password));
            }
        }
    }

    /**
     * Sets the push switch from PushSwitchHelper's current answer for the given context. It does
     * nothing until buildMenuItems has created the push row.
     */
    private void refreshPushSwitch(Context mContext) {
        if (PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 252, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        if (pushSwitch != null) {
            pushSwitch.setChecked(PushSwitchHelper.isPushEnabled(mContext));
        }
    }

    /**
     * Intent with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of this screen in the task is
     * brought forward and the activities above it are closed.
     */
    public static Intent createClearTopIntent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 243, new Class[]{Context.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent)proxyResult.result;
        } else {
            Intent s = new Intent(context, UserMoreSettingActivity.class);
            s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return s;
        }
    }

    public static Intent createIntent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 242, new Class[]{Context.class}, Intent.class);
        return proxyResult.isSupported ? (Intent)proxyResult.result : new Intent(context, UserMoreSettingActivity.class);
    }

    /**
     * Appends one row per entry of menuItems to the general table. It never clears the table, so
     * calling it again adds the rows a second time. The eye-protection, course-recommend and push
     * entries become switch rows. All other entries become clickable rows that itemClickListener
     * dispatches on.
     */
    public void buildMenuItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 249, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        updateMenuItems();
        TableLayout generalTable = this.findViewById(R.id.user_general_info_layout);

        for(int index = 0; index < this.menuItems.length; ++index) {
            int menuItem = this.menuItems[index];

            View v;
            // The eye-protection row starts a new group with a 10dp gap above its divider.
            if (menuItem == R.string.user_eye_protection) {
                this.addDivider(generalTable, R.string.user_eye_protection, ScreenUtil.dp2px(10));
                v = LayoutInflater.from(this).inflate(R.layout.user_message_setting_item, null);
                final TextView tv = (TextView)v.findViewById(com.dradenor.ai.R.id.title);
                tv.setText(R.string.user_eye_protection);
                final SwitchButton button = (SwitchButton)v.findViewById(R.id.switch_button);
                // The switch reflects the stored eye-protection flag. Toggling it saves the flag,
                // applies the mode to this activity and posts a change event for other listeners.
                button.setChecked(CacheStore.getBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE));
                button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onCheckedChanged(boolean isChecked) {
                        if (PatchProxy.proxy(new Object[]{new Byte((byte)(isChecked ? 1 : 0))}, this, changeQuickRedirect, false, 267, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        CacheStore.putBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE, isChecked);
                        EyeProtectOpenUtil.eyeProtectOpen(UserMoreSettingActivity.this);
                        EventBusHelper.post(new EyeProtectChangeEvent());
                    }
                });
                generalTable.addView(v);
            } else if (menuItem == R.string.user_course_recommend) {
                // Here the topMargin argument is 1 pixel, not a dp value.
                this.addDivider(generalTable, R.string.user_course_recommend, 1);
                v = LayoutInflater.from(this).inflate(R.layout.user_message_setting_item, null);
                final TextView tv = v.findViewById(com.dradenor.ai.R.id.title);
                tv.setText(R.string.user_course_recommend);

                final SwitchButton courseSwitch = v.findViewById(R.id.switch_button);
                courseSwitch.setChecked(PreferenceUtils.getBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND));

                // Switching recommendations on saves at once. Switching them off first asks for
                // confirmation and saves nothing until the user answers.
                courseSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onCheckedChanged(boolean isChecked) {
                        if (PatchProxy.proxy(new Object[]{new Byte((byte)(isChecked ? 1 : 0))}, this, changeQuickRedirect, false, 268, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        if (isChecked) {
                            PreferenceUtils.setBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND, true);
                        } else {
                            // The dialog cannot be cancelled or dismissed by an outside touch, so
                            // one of the two buttons always decides. Either the switch goes back
                            // on, or the off value is stored.
                            dialogUtil.messageDialog(UserMoreSettingActivity.this)
                                    .title("确定关闭推荐吗")
                                    .message(UserMoreSettingActivity.this.getString(R.string.user_course_recommend_msg))
                                    .leftButton("取消")
                                    .rightButton("仍然关闭")
                                    .clickListener(new DialogUtil.ButtonClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void OnLeftButtonClick() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 270, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }

                                            // Cancelling puts the switch back to on, so it again
                                            // matches the stored value, which is still true.
                                            courseSwitch.setChecked(true);
                                        }

                                        public void OnRightButtonClick() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 271, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }

                                            PreferenceUtils.setBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND, false);
                                        }
                                    })
                                    .modifier(new DialogModifier() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        // Left-aligns the long explanation text before the default
                                        // modification runs.
                                        public void customModify(AlertController mAlert, View messageView) {
                                            if (PatchProxy.proxy(new Object[]{mAlert, messageView}, this, changeQuickRedirect, false, 269, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                                                return;
                                            }

                                            TextView msgView = messageView.findViewById(com.dradenor.ai.R.id.iknow_alert_dialog_content_message);
                                            msgView.setGravity(Gravity.START);
                                            super.customModify(mAlert, messageView);
                                        }
                                    })
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .show();
                        }

                    }
                });
                generalTable.addView(v);
            } else if (menuItem == R.string.user_msg_push) {
                this.addDivider(generalTable, R.string.user_msg_push, 1);
                v = LayoutInflater.from(this).inflate(R.layout.user_message_setting_item, null);
                TextView tv = (TextView)v.findViewById(com.dradenor.ai.R.id.title);
                tv.setText(R.string.user_msg_push);
                this.pushSwitch = (SwitchButton)v.findViewById(R.id.switch_button);
                this.refreshPushSwitch(this);
                // The listener ignores isChecked and calls enablePush the same way for both
                // directions. onResume later resyncs the switch from PushSwitchHelper.
                this.pushSwitch.setOnCheckedChangeListener(isChecked -> {
                    if (PatchProxy.proxy(new Object[]{new Byte((byte)(isChecked?1:0))}, this, UserMoreSettingActivity.changeQuickRedirect, false, 257, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }

                    PushSwitchHelper.enablePush(UserMoreSettingActivity.this);
                });
                generalTable.addView(v);
            } else {
                // The version row gets a 10dp group gap above it unless it is among the first two
                // rows.
                if (index > 1 && menuItem == R.string.user_check_version) {
                    this.addDivider(generalTable, R.string.user_check_version, ScreenUtil.dp2px(10));
                }

                v = LayoutInflater.from(this).inflate(R.layout.user_fragment_list_item_more_set, null);
                TextView titleView = v.findViewById(com.dradenor.ai.R.id.title);
                // phoneText and passwordText are captured here, so refreshUserInfo can update them
                // later without rebuilding the menu.
                menuItem = this.menuItems[index];
                if (menuItem == R.string.user_account_modify_password) {
                    this.passwordText = titleView;
                }

                if (menuItem == R.string.account_safe_modify_phone) {
                    this.phoneText = v.findViewById(R.id.user_profile_classify_value);
                    this.phoneText.setVisibility(View.VISIBLE);
                }

                // The pay-method row is left out when a user is loaded and has no grant URL. If no
                // user is loaded the row is kept.
                if (this.userInfo == null || this.menuItems[index] != R.string.user_account_pay_method || !TextUtil.isEmpty(this.userInfo.grantUrl)) {
                    // The evaluation row is shown only to logged-in users. A row that is left out
                    // adds no divider either.
                    if (this.menuItems[index] != R.string.user_evaluation || BelvoZoManager.getInstance().isLogin()) {
                        titleView.setText(this.menuItems[index]);
                        v.setTag(this.menuItems[index]);
                        v.setOnClickListener(this.itemClickListener);
                        generalTable.addView(v);
                        // Each shown row except the last entry of the list is followed by a plain
                        // divider.
                        if (index != this.menuItems.length - 1) {
                            this.addDivider(generalTable, this.menuItems[index], 0);
                        }
                    }
                }
            }
        }

        // Logged once per build, after all rows are in place.
        StatLogger.log(StatEventCodes.PageShow.CODE, "YK_N406");
    }

    /**
     * Reads the login state fresh from UserService each time instead of using a cached flag.
     */
    public void updateLoginButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 253, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Exactly one of the login and logout buttons is shown, depending on login state.
        if (ServiceProvider.get(UserService.class).isLogin()) {
            this.loginButton.setVisibility(View.GONE);
            this.logoutButton.setVisibility(View.VISIBLE);
        } else {
            this.loginButton.setVisibility(View.VISIBLE);
            this.logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts only to the three request codes started from this screen; any other code just reaches
     * super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 246, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Request 11 is the set-password prompt shown from logout. Success means the account now
        // has a password, so logout can go straight to confirmation.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                PreferenceUtils.setBoolean(UserPreference.USE_VERIFY_CODE_LOGIN, false);
            }
        } else if (requestCode == 10 && resultCode != 202) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 45) {
            refreshUserInfo();
        }
        // Super still runs after the code-specific handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters: userInfo must be loaded before buildMenuItems, which reads it to decide
     * on the pay-method row.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 244, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_activity_more_setting);
        this.setTitleText(R.string.user_settings_set);
        this.userInfo = ServiceProvider.get(UserService.class).getUser();
        // The buttons are looked up only after the menu is built, and their visibility is first
        // set in onResume.
        this.buildMenuItems();
        this.loginButton = this.findViewById(R.id.user_login_button);
        this.loginButton.setOnClickListener(this.loginClickListener);
        this.logoutButton = this.findViewById(R.id.user_logout_button);
        this.logoutButton.setOnClickListener(this.logoutClickListener);
        // Arms the hidden tap counter on the debug view.
        this.setupDebugTrigger();

        // 打点
        StatLogger.logPage(StatEventCodes.PageLoad.CODE);
    }

    /**
     * Dismisses a dialog that is still on screen before the activity is torn down, and any error
     * from doing so is only printed.
     */
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            // dialogUtil is nulled only when a dialog was showing; otherwise the helper stays set.
            if (this.dialogUtil != null && this.dialogUtil.isShowViewDialog()) {
                this.dialogUtil.dismissViewDialog();
                this.dialogUtil = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Brings the screen up to date after returning from login, password, push or other screens
     * started here.
     */
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        // Runs on every resume, because the push state may have changed while the user was on
        // another screen.
        this.refreshPushSwitch(this);
        this.updateLoginButtons();
        // refreshUserInfo closes the screen when there is no user, so it is called only while
        // logged in.
        if (ServiceProvider.get(UserService.class).isLogin()) {
            this.refreshUserInfo();
        }
    }
}
