/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name, sex, class, school,
 * delivery address and IP location, with handlers for grade, birthday, enrollment year, phone and
 * password. onCreate loads a LiveUserInfo from UserService, builds one table row per profileItems
 * entry, and onResume redraws those rows through refreshViews. Tapping a row goes through
 * onProfileItemClick to a dialog, another activity or a URL. Each dialog posts one Net request,
 * keeps it in pendingRequest so a waiting dialog can cancel it, then on success changes userInfo,
 * saves it with UserService.setUser and refreshes the views. Avatar changes arrive from the camera
 * service through onActivityResult, or as AvatarChangedEvent on the event bus.
 */
package com.baidu.homework.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Request;
import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.RoundCornerTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.activity.user.ModifyPhoneIndexActivity;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.passport.BindPhoneActivity;
import com.baidu.homework.activity.user.passport.ModifyPasswordActivity;
import com.baidu.homework.activity.user.passport.LoginStateManager;
import com.baidu.homework.belvozo.widget.NoDecorAvatarView;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.Pair;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.BirthUpdate;
import com.baidu.homework.common.net.model.v1.EnrollmentYearUpdate;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.NapiClassUpdate;
import com.baidu.homework.common.net.model.v1.Picture;
import com.baidu.homework.common.net.model.v1.Submitsturealname;
import com.baidu.homework.common.net.model.v1.UserAvatarUpdate;
import com.baidu.homework.common.net.model.v1.UserGradeUpdate;
import com.baidu.homework.common.net.model.v1.UserNameUpdate;
import com.baidu.homework.common.net.model.v1.UserSexUpdate;
import com.baidu.homework.common.net.model.v1.common.Sessionpasswordcheck;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.ProgressDialog;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.ui.widget.DatePickerView;
import com.baidu.homework.common.ui.widget.NumberPickerView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.dialog.RealNameDialog;
import com.baidu.homework.dialog.RealNameGuideDialog;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.router.service.common.ICameraServiceCommon;
import com.baidu.sapi2.social.config.Sex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;
import java.util.Base64;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.beltaria.HostRulesManager;

import realname.RealNameConfirmListener;

import eventbus.Subscribe;

import eventbus.EventBusHelper;

import stat.StatLogger;

import avatar.AvatarChangedEvent;

/**
 * Registered under this router path, so it can be opened by path as well as through the
 * createIntent factories further down; the activity also registers itself as a
 * View.OnClickListener.
 */
@Route(path = "/app/setting/myprofile")
public class UserMyProfileActivity extends LiveBaseActivity implements View.OnClickListener {

    /**
     * Guard hook shared by the methods of this class: when it is non-null, each guarded method
     * first calls PatchProxy.proxy, and if the result reports isSupported the method returns at
     * once (or returns the proxy's result), skipping its own body. Each anonymous listener below
     * carries its own field of the same name and checks it the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three row groups come from the content layout set in onCreate. addProfileRows fills
     * them, and a group is hidden whole if any of its rows fails to build.
     */
    private TableLayout personalInfoLayout;
    private TableLayout phoneLayout;
    private TableLayout addressLayout;
    private File avatarTempFile;
    /**
     * Working copy of the user. refreshViews reloads it from UserService, the update handlers
     * change fields on it in place, and they then hand it back through setUser so that the next
     * reload sees the change.
     */
    private LiveUserInfo userInfo;

    /**
     * Built in onCreate as non-cancelable with progress style 0.
     */
    ProgressDialog progressDialog;
    /**
     * The single in-flight request slot. Each new Net.post overwrites it, so a cancel listener can
     * only stop the most recent request. The real-name submit is never stored here.
     */
    private Request pendingRequest;

    /**
     * The view references below are captured by createProfileItemView as each row is inflated. A
     * reference stays null when its row is not in profileItems, which is why most readers check
     * for null first.
     */
    private NoDecorAvatarView avatarView;
    private TextView avatarVerifyView;
    private RecyclingImageView avatarDecorView;
    private TextView nicknameView;
    private TextView nicknameVerifyView;
    private TextView sexView;
    private TextView realNameView;
    private TextView wealthView;
    private TextView gradeView;
    private TextView phoneView;
    private TextView levelView;
    private View nicknameItem;
    private View phoneSettingItem;
    private TextView schoolView;
    private TextView classView;
    private TextView schoolTimeView;
    private View changePasswordItem;

    private BitmapTransformer roundCornerDisplayer = new RoundCornerTransformer(ScreenUtil.dp2px(5));
    /**
     * Circle-crop transformer used whenever the avatar is bound, in refreshViews and after a sex
     * change.
     */
    private CircleTransformer defaultImageDisplayer = new CircleTransformer();
    /**
     * One helper instance owns the current view dialog and the current waiting dialog.
     * dismissViewDialog and dismissWaitingDialog therefore close whatever was last shown through
     * this object, not a particular dialog.
     */
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Each entry is {label string resource, 0}. Only element 0 is read: it is the row's label, the
     * key that picks the row's behavior in createProfileItemView, and the id passed to
     * onProfileItemClick. onCreate replaces this array through initProfileItems before any row is
     * built.
     */
    private int[][] profileItems = new int[][]{{R.string.user_image, 0}, // 头像头部
            {R.string.user_nickname, 0}, // 昵称
            {R.string.user_sex, 0},      // 性别
            {R.string.user_grade, 0},    // 年级
            {R.string.user_school, 0},   // 学校
    };

    /**
     * Ordered unknown, boy, girl. createProfileItemView indexes it by Sex.ordinal() and the sex
     * dialog indexes it by the chosen item, so both values must stay within 0..2.
     */
    private final int[] sexLabels = new int[]{R.string.user_sex_unknown, R.string.user_boy, R.string.user_girl};

    /**
     * Set true in the nickname dialog when the typed length is within 2..12. The reflected showing
     * flag is then written from it, which decides whether the confirm press closes that dialog.
     */
    private boolean nicknameValid = false;
    /**
     * Read from the "avatarDecUrl" intent extra in onCreate and replaced by AvatarChangedEvent.
     * When it is null or empty, updateAvatarDecor hides the decor image.
     */
    private String avatarDecUrl;
    /**
     * Page code passed to StatLogger when the delivery-address row is opened.
     */
    public static String statPageCode = "N58";

    /**
     * Grade id last drawn in the grade row. refreshViews recomputes the grade name only when the
     * stored gradeId differs from this value.
     */
    int cachedGradeId = 0;

    /**
     * Sex as last known to this screen. showSexDialog reloads it from UserService, and it is set
     * to the new choice as soon as a different item is picked, before the request answers.
     */
    private Sex sex = Sex.UNKNOWN;

    /**
     * Filled lazily on the first showSexDialog call with male, female and unknown, in that order,
     * then reused on later calls.
     */
    private List<Pair<Sex, String>> sexOptions = new ArrayList<Pair<Sex, String>>();
    /**
     * Shared cancel handler for the waiting dialogs of birthday, class and enrollment year.
     * Through cancelRequest it cancels pendingRequest and also clears the slot, which the inline
     * cancel listeners elsewhere do not do.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCancel(DialogInterface dialog) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 377, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                return;
            }
            cancelRequest();
        }
    };

    /**
     * Two-button prompt that leads to the real-name form. refreshViews shows it at most once,
     * guarded by a live preference flag.
     */
    private void showRealNameGuideDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RealNameGuideDialog.Builder builder = new RealNameGuideDialog.Builder(this);
        // The positive slot carries the cancel label and only dismisses. The negative slot
        // dismisses and then opens showRealNameDialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 378, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("填写姓名", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 379, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                UserMyProfileActivity.this.showRealNameDialog();
            }
        });
        builder.create().show();
    }

    /**
     * Appends a 1px full-width line. addProfileRows uses it before the first row and after the
     * last row of each group.
     */
    private void addDivider(final TableLayout layout) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 292, new Class[]{TableLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        View dividerView = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerView.setBackgroundColor(getResources().getColor(com.dradenor.ai.R.color.skin_bg_1));
        dividerView.setLayoutParams(layoutParams);
        layout.addView(dividerView);
    }

    /**
     * Birthday picker. userInfo.birthDay is a string of epoch seconds. The chosen date, with its
     * time of day cleared, is posted as seconds, and on success it is written back and redrawn.
     */
    private void showBirthdayDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View datePickerView = LayoutInflater.from(this).inflate(R.layout.common_date_picker, (ViewGroup) null, false);
        final DatePickerView picker = (DatePickerView) datePickerView.findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        // With no stored birthday the picker opens on 1 January 2000, because Calendar months
        // start at 0. A non-empty value must parse as a long, or parseLong throws here.
        if (TextUtils.isEmpty(this.userInfo.birthDay)) {
            calendar.set(2000, 0, 1);
        } else {
            // The stored value is in seconds and Calendar works in milliseconds, hence the ×1000.
            // For example, "946684800" becomes 946684800000 ms.
            calendar.setTimeInMillis(Long.parseLong(this.userInfo.birthDay) * 1000);
        }
        picker.init(calendar);
        this.dialogUtil.showViewDialog(this, "生日", "取消", "确定", new DialogUtil.ButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 372, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
            }

            @Override
            public void OnRightButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 373, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The time of day is cleared before the seconds value is built. This means the
                // same picked day always posts the same value, and the later comparison against
                // today is by calendar day alone.
                final Calendar date = picker.getCalendarData().getCalendar();
                UserMyProfileActivity.this.clearTimeOfDay(date);
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                UserMyProfileActivity.this.dialogUtil.showWaitingDialog(UserMyProfileActivity.this, "正在修改生日...", UserMyProfileActivity.this.cancelListener);
                // Back to seconds with integer division, the reverse of the ×1000 used when the
                // picker was initialised.
                final String birthDay = "" + (date.getTimeInMillis() / 1000);
                UserMyProfileActivity.this.pendingRequest = Net.post(UserMyProfileActivity.this, BirthUpdate.Input.buildInput(birthDay), new Net.SuccessListener<BirthUpdate>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BirthUpdate birthUpdate) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{birthUpdate}, this, changeQuickRedirect, false, 375, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleBirthUpdate(birthUpdate);
                    }

                    public void handleBirthUpdate(BirthUpdate response) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 374, new Class[]{BirthUpdate.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                        // Stores the exact string that was sent, not a value taken from the
                        // response.
                        UserMyProfileActivity.this.userInfo.birthDay = birthDay;
                        ServiceProvider.get(UserService.class).setUser(UserMyProfileActivity.this.userInfo);
                        UserMyProfileActivity.this.refreshViews();
                        // Today, taken from approximate server time rather than the device clock
                        // and cleared to midnight, so a date later than today picks the second
                        // toast text.
                        Calendar today = Calendar.getInstance();
                        today.setTimeInMillis(DateUtils.getApproximateServerTimeMillis());
                        UserMyProfileActivity.this.clearTimeOfDay(today);
                        if (date.compareTo(today) <= 0) {
                            DialogUtil.showToast(UserMyProfileActivity.this, "生日修改成功！", false);
                        } else {
                            DialogUtil.showToast(UserMyProfileActivity.this, "恭喜你穿越成功！", false);
                        }
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 376, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                            DialogUtil.showToast(UserMyProfileActivity.this, "修改生日失败，请重新试试吧！", false);
                        }
                    }
                });
            }
        }, datePickerView);
    }

    /**
     * Same 1px line as addDivider, but inset 15dp on the left. It separates rows inside a group.
     */
    private void addIndentedDivider(final TableLayout layout) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 291, new Class[]{TableLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        View dividerView = new View(this);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = ScreenUtil.dp2px(15);
        dividerView.setBackgroundColor(getResources().getColor(com.dradenor.ai.R.color.skin_bg_1));
        dividerView.setLayoutParams(layoutParams);
        layout.addView(dividerView);
    }

    /**
     * Fixes the row height at 50dp with full width. A null view is ignored.
     */
    private void setListItemHeight(Context context, View view) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{context, view}, this, changeQuickRedirect, false, 289, new Class[]{Context.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        int h = ScreenUtil.dp2px(50);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        view.setLayoutParams(blp);
    }

    /**
     * Class-number editor. The field accepts digits only, and a valid value or an empty value is
     * posted and then stored as userInfo.classId.
     */
    private void showClassDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View numberPickerView = getLayoutInflater().inflate(R.layout.user_my_profile_student_number_dialog_view, (ViewGroup) null, false);
        final EditText studentNumberInput = (EditText) numberPickerView.findViewById(R.id.user_my_profile_student_number_text);
        // Restricts typing to ASCII digits. The check on confirm still tests digits-only, length
        // and sign, because these are not all enforced by the key listener.
        studentNumberInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.dialogUtil.showViewDialog(this, "填写班级", "取消", "确定", new DialogUtil.ButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 385, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
            }

            @Override
            public void OnRightButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 386, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                final String studentNumber = studentNumberInput.getEditableText().toString();
                // Empty input is allowed through and clears the class. Any other input must be
                // digits only, at most 3 characters, and parse above 0. "007" passes and is sent
                // as "007"; "0" and "1234" get the toast, and the dialog stays open.
                if (!TextUtils.isEmpty(studentNumber) && (!TextUtils.isDigitsOnly(studentNumber) || studentNumber.length() > 3 || Integer.parseInt(studentNumber) <= 0)) {
                    DialogUtil.showToast(UserMyProfileActivity.this, "请输入三位以内的数字", false);
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                UserMyProfileActivity.this.dialogUtil.showWaitingDialog(UserMyProfileActivity.this, "班级修改中...", UserMyProfileActivity.this.cancelListener);
                UserMyProfileActivity userMyProfileActivity = UserMyProfileActivity.this;
                // The ternary maps an empty input to "", so the request always receives a non-null
                // string.
                userMyProfileActivity.pendingRequest = Net.post(userMyProfileActivity, NapiClassUpdate.Input.buildInput(TextUtils.isEmpty(studentNumber) ? "" : studentNumber), new Net.SuccessListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object o) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 388, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onResponse((NapiClassUpdate) o);
                    }

                    public void onResponse(NapiClassUpdate response) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 387, new Class[]{NapiClassUpdate.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                        // The class is kept exactly as typed, leading zeros included, and
                        // refreshViews shows it as is.
                        UserMyProfileActivity.this.userInfo.classId = studentNumber;
                        ServiceProvider.get(UserService.class).setUser(UserMyProfileActivity.this.userInfo);
                        UserMyProfileActivity.this.refreshViews();
                        DialogUtil.showToast(UserMyProfileActivity.this, "班级修改成功！", false);
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 389, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                            DialogUtil.showToast(UserMyProfileActivity.this, "班级修改失败，重新试试吧！", false);
                        }
                    }
                });
            }
        }, numberPickerView);
    }

    /**
     * Lists the three sex options. When a choice differs from the current one, it is posted, then
     * stored in userInfo and drawn in the sex row.
     */
    private void showSexDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.sexOptions.size() == 0) {
            this.sexOptions.add(new Pair<>(Sex.MALE, getString(R.string.user_sex_boy)));
            this.sexOptions.add(new Pair<>(Sex.FEMALE, getString(R.string.user_sex_girl)));
            this.sexOptions.add(new Pair<>(Sex.UNKNOWN, getString(R.string.list_user_sex_unknown)));
        }
        // Turns each (Sex, label) pair into (sexType int, label), which is the shape
        // showListDialog takes.
        List<Pair<Integer, String>> sex2Choose = new ArrayList<>();
        sex2Choose.clear();
        for (Pair<Sex, String> p : this.sexOptions) {
            sex2Choose.add(new Pair<>(Integer.valueOf(p.getKey().getSexType()), p.getValue()));
        }
        // Current sex is read from UserService, not from userInfo, so the same-choice check
        // compares against the saved user.
        this.sex = ServiceProvider.get(UserService.class).getUser().sex;
        String title = getResources().getString(R.string.user_sex_choose);
        this.dialogUtil.showListDialog(this, title, sex2Choose, new DialogUtil.ListItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(final int item) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, 348, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    // item is passed on as is to Sex.getSex, to UserSexUpdate and as the index
                    // into sexLabels. It must therefore be valid for all three.
                    final Sex selectSex = Sex.getSex(item);
                    // Picking the value already stored closes the list without posting anything.
                    if (selectSex == UserMyProfileActivity.this.sex) {
                        UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                        return;
                    }
                    UserMyProfileActivity.this.sex = selectSex;
                    // This cancel handler cancels pendingRequest but does not clear it, unlike the
                    // shared cancelListener.
                    UserMyProfileActivity.this.dialogUtil.showWaitingDialog(UserMyProfileActivity.this, null, UserMyProfileActivity.this.getString(R.string.user_sex_update_waiting), true, false, new DialogInterface.OnCancelListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 349, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (UserMyProfileActivity.this.pendingRequest != null) {
                                UserMyProfileActivity.this.pendingRequest.cancel();
                            }
                        }
                    });
                    UserSexUpdate.Input input = UserSexUpdate.Input.buildInput(item);
                    UserMyProfileActivity userMyProfileActivity = UserMyProfileActivity.this;
                    userMyProfileActivity.pendingRequest = Net.post(userMyProfileActivity, input, new Net.SuccessListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Object o) {
                            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 351, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            onResponse((UserSexUpdate) o);
                        }

                        public void onResponse(UserSexUpdate response) {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 350, new Class[]{UserSexUpdate.class}, Void.TYPE).isSupported) {
                                StatisticsBase.onNlogStatEvent("USER_GENDER_UPDATE");
                                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                                DialogUtil dialogUtil = UserMyProfileActivity.this.dialogUtil;
                                UserMyProfileActivity userMyProfileActivity2 = UserMyProfileActivity.this;
                                dialogUtil.showToast(userMyProfileActivity2, userMyProfileActivity2.getString(R.string.user_sex_update_success), false);
                                // The label is taken from sexLabels by item, before userInfo.sex
                                // is updated on the next line.
                                UserMyProfileActivity.this.sexView.setText(UserMyProfileActivity.this.getString(UserMyProfileActivity.this.sexLabels[item]));
                                UserMyProfileActivity.this.userInfo.sex = selectSex;
                                LiveUserInfo user = UserMyProfileActivity.this.userInfo;
                                // With no custom avatar, the default portrait is set first, and
                                // bind is still called afterwards with the same default resource.
                                if (TextUtils.isEmpty(user.avatar)) {
                                    UserMyProfileActivity.this.avatarView.setImageDrawable(UserMyProfileActivity.this.getResources().getDrawable(R.drawable.user_default_portrait_65));
                                }
                                UserMyProfileActivity.this.avatarView.bind(TextUtil.getBigPic(user.avatar), R.drawable.user_default_portrait_65, 0, UserMyProfileActivity.this.defaultImageDisplayer);
                                ServiceProvider.get(UserService.class).setUser(user);
                                UserMyProfileActivity.this.refreshViews();
                                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                            }
                        }
                    }, new Net.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 352, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                // On failure both the list and the waiting dialog are closed, but
                                // this.sex keeps the value that was picked.
                                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                                DialogUtil dialogUtil = UserMyProfileActivity.this.dialogUtil;
                                UserMyProfileActivity userMyProfileActivity2 = UserMyProfileActivity.this;
                                dialogUtil.showToast(userMyProfileActivity2, userMyProfileActivity2.getString(R.string.user_sex_update_error), false);
                            }
                        }
                    });
                }
            }
        }, (String) null, new DialogModifier().setListNavigate(false));
    }

    /**
     * Nickname editor built on AlertDialog. The typed text is stripped of whitespace as it
     * changes. Whether a button press closes the dialog is decided by writing the dialog's
     * reflected mShowing field before the shared listener runs.
     */
    private void showNicknameDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String title = getResources().getString(R.string.user_nickname_set_title);
        // The strings are swapped relative to the local names: the positive button shows the
        // cancel text and the negative button shows the confirm text. The click handler below maps
        // them to OnLeftButtonClick and OnRightButtonClick to match.
        String positiveButtonLabel = getResources().getString(com.dradenor.ai.R.string.user_dialog_cancel);
        String negativeLabel = getResources().getString(com.dradenor.ai.R.string.user_dialog_confirm);
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.user_dialog_update_nickname, (ViewGroup) null);
        final EditText nicknameEditText = (EditText) view.findViewById(R.id.user_et_nickname_input);
        final TextView alertView = (TextView) view.findViewById(R.id.user_tv_nickname_promopt);
        alertView.setText(getNicknameSummary());
        nicknameEditText.setHint(R.string.user_nickname_input_hint);
        nicknameEditText.setHintTextColor(Color.parseColor("#afafaf"));
        // Removes whitespace as the user types. Calling setText inside onTextChanged fires the
        // watcher again, and that second pass finds nothing to strip, so it stops.
        nicknameEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 340, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String nicknameStr = nicknameEditText.getText().toString();
                String replace = UserMyProfileActivity.this.removeWhitespace(nicknameStr);
                if (!nicknameStr.equals(replace)) {
                    nicknameEditText.setText(replace);
                }
                // The caret is moved to the end on each change, including after a stripped
                // setText, which would otherwise reset it.
                nicknameEditText.setSelection(nicknameEditText.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nicknameEditText.setSingleLine();
        final DialogUtil.ButtonClickListener listener = new DialogUtil.ButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
            }

            @Override
            public void OnRightButtonClick() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 342, new Class[0], Void.TYPE).isSupported) {
                    String newNickName = nicknameEditText.getText().toString();
                    int length = newNickName.length();
                    // Empty text is accepted and sent as "". Otherwise the length must be within
                    // 2..12: "a" (1) or a 13-character name turns the prompt red and sends
                    // nothing, while "ab" is posted.
                    if (!TextUtils.isEmpty(newNickName) && (2 > length || length > 12)) {
                        alertView.setText(R.string.user_nickname_input_invalid);
                        alertView.setTextColor(Color.parseColor("#fe6a66"));
                    } else {
                        UserMyProfileActivity userMyProfileActivity = UserMyProfileActivity.this;
                        if (TextUtils.isEmpty(newNickName)) {
                            newNickName = "";
                        }
                        userMyProfileActivity.updateNickname(newNickName, null);
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(view);
        // The handler serves both buttons. For each, it writes mShowing on the dialog's superclass
        // and then calls the matching ButtonClickListener method. Any reflection failure is
        // printed, and the call still goes on.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 343, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    // Cancel forces the flag true, so this press closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The dialog's showing flag decides whether the button press closes it
                        try {
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.OnLeftButtonClick();
                        }
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // Confirm keeps the dialog open unless nicknameValid is true. For example,
                        // a length of 1 leaves the flag false and the dialog stays open, showing
                        // the red prompt set by OnRightButtonClick.
                        int length = nicknameEditText.getText().toString().length();
                        if (2 <= length && length <= 12) {
                            UserMyProfileActivity.this.nicknameValid = true;
                        }
                        try {
                            Field field2 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field2.setAccessible(true);
                            field2.set(dialog, Boolean.valueOf(UserMyProfileActivity.this.nicknameValid));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (listener != null) {
                            listener.OnRightButtonClick();
                        }
                    }
                }
            }
        };
        builder.setPositiveButton(positiveButtonLabel, onClickListener);
        builder.setNegativeButton(negativeLabel, onClickListener);
        builder.show();
    }

    /**
     * Opens the shared grade chooser. Only appGradeId and gradeName are passed on to updateGrade,
     * and the grade argument is not used here.
     */
    private void showGradeDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(GradeService.class).chooseGrade(new GradeService.OnGradeChooseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChoosen(int grade, int appGradeId, String gradeName) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(grade), new Integer(appGradeId), gradeName}, this, changeQuickRedirect, false, 353, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.updateGrade(appGradeId, gradeName);
            }
        });
    }

    /**
     * Starts the school chooser. This screen shows the new school on its next onResume, through
     * refreshViews.
     */
    private void openSchoolChooser() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startActivity(UserSchoolChooseActivity.createIntent(this));
    }

    /**
     * Enrollment-year wheel. Index 0 means no choice, and index i means year i + 1989, running up
     * to the current server year. The pick is posted as a string and stored in
     * userInfo.enrollmentYear as an int.
     */
    private void showEnrollmentYearDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View studentEnrollmentView = LayoutInflater.from(this).inflate(R.layout.user_my_profile_year_choose_dialog_view, (ViewGroup) null, false);
        final NumberPickerView numberPickerView = (NumberPickerView) studentEnrollmentView.findViewById(R.id.user_my_profile_year_choose_dialog_picker);
        numberPickerView.setWrapSelectorWheel(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getApproximateServerTime());
        // Calendar field 1 is YEAR. A server year of 1990 or earlier would leave no real year to
        // choose from, so the dialog is refused with a toast.
        int year = calendar.get(1);
        if (year <= 1990) {
            DialogUtil.showToast(this, "时间设置有问题哦，请先为手机设置正确的时间再重试吧", false);
            return;
        }
        // For a year of 2024: count = 35, the array holds 36 slots, slot 0 is the placeholder,
        // slot 1 is "1990" and slot 35 is "2024". The max value is count, so the last index is the
        // current year.
        int count = year - 1989;
        String[] yearStr = new String[year - 1988];
        yearStr[0] = "暂不选择";
        for (int i = 1990; i <= year; i++) {
            yearStr[i - 1989] = i + "";
        }
        numberPickerView.setMinValue(0);
        numberPickerView.setDisplayedValues(yearStr);
        numberPickerView.setMaxValue(count);
        // Starts on the current year, then replaces that. With no stored year it uses index 21
        // (2010 under the i + 1989 rule); otherwise it uses the stored year minus 1989.
        numberPickerView.setValue(count);
        if (this.userInfo.enrollmentYear == 0) {
            numberPickerView.setValue(21);
        } else {
            numberPickerView.setValue(this.userInfo.enrollmentYear - 1989);
        }
        this.dialogUtil.showViewDialog(this, "入学年份", "取消", "确定", new DialogUtil.ButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 390, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
            }

            @Override
            public void OnRightButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 391, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                UserMyProfileActivity.this.dialogUtil.showWaitingDialog(UserMyProfileActivity.this, "入学年份修改中...", UserMyProfileActivity.this.cancelListener);
                // Index 0 sends "1900" rather than an empty string. Any other index sends its
                // display text, so the value always parses as an int in the handler below.
                final String mEnrollmentYear = (numberPickerView.getValue() == 0 ? "1900" : yearStr[numberPickerView.getValue()]);
                UserMyProfileActivity userMyProfileActivity = UserMyProfileActivity.this;
                userMyProfileActivity.pendingRequest = Net.post(userMyProfileActivity, EnrollmentYearUpdate.Input.buildInput(mEnrollmentYear), new Net.SuccessListener<EnrollmentYearUpdate>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(EnrollmentYearUpdate enrollmentYearUpdate) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{enrollmentYearUpdate}, this, changeQuickRedirect, false, 393, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleEnrollmentUpdate(enrollmentYearUpdate);
                    }

                    public void handleEnrollmentUpdate(EnrollmentYearUpdate response) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 392, new Class[]{EnrollmentYearUpdate.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                        UserMyProfileActivity.this.userInfo.enrollmentYear = Integer.parseInt(mEnrollmentYear);
                        ServiceProvider.get(UserService.class).setUser(UserMyProfileActivity.this.userInfo);
                        UserMyProfileActivity.this.refreshViews();
                        DialogUtil.showToast(UserMyProfileActivity.this, "入学年份修改成功！", false);
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 394, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                            DialogUtil.showToast(UserMyProfileActivity.this, "入学年份修改失败，重新试试吧！", false);
                        }
                    }
                });
            }
        }, studentEnrollmentView);
    }

    /**
     * Sets the eight rows this screen builds, in order: avatar, nickname, real name and sex (first
     * group), then class, school, delivery address and IP (second group). Row grouping in
     * addProfileRows depends on these positions.
     */
    private void initProfileItems() {
        this.profileItems = new int[][]{{R.string.user_image, 0}, // 头像头部
                {R.string.user_nickname, 0}, // 昵称
                {R.string.user_realname, 0},
                {R.string.user_sex, 0},      // 性别
                {R.string.user_class, 0},
                {R.string.user_school, 0},
                {R.string.user_express_address, 0},//新收货地址
                {R.string.user_ip, 0}
        };
    }

    /**
     * Prompt text shown under the nickname field until an invalid entry replaces it.
     */
    private String getNicknameSummary() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 304, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString(R.string.user_nickname_set_summary);
    }

    /**
     * Uploads an image file as the "image" part of a Picture request. It passes the returned pid
     * to the callback, or null if the request fails, and closes the waiting dialog in both cases.
     */
    private void uploadAvatar(File file, final Callback2<String> callback) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{file, callback}, this, changeQuickRedirect, false, 313, new Class[]{File.class, Callback2.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dialogUtil.showWaitingDialog(this, null, getString(R.string.user_image_upload_waiting), true, false, new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 363, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (UserMyProfileActivity.this.pendingRequest != null) {
                    UserMyProfileActivity.this.pendingRequest.cancel();
                }
            }
        });
        this.pendingRequest = Net.post(this, Picture.Input.buildInput(), "image", file, new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object o) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 365, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onResponse((Picture) o);
            }

            public void onResponse(Picture response) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 364, new Class[]{Picture.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                // On success the callback gets response.pid, which handleAvatarFile then sends on
                // to updateAvatar.
                callback.callback(response.pid);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 366, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * The pattern \s* also matches empty runs, but replacing those with "" has no effect. The
     * result is the input with every whitespace character removed: "a b\tc" becomes "abc". A null
     * text would fail in matcher.
     */
    private String removeWhitespace(String text) throws PatternSyntaxException {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 305, new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Pattern p = Pattern.compile("\\s*");
        Matcher m = p.matcher(text);
        String afterStr = m.replaceAll("");
        return afterStr;
    }

    /**
     * Asks for the current password before opening the change-password screen. The value is
     * checked with the server by phone number, and only a successful check passes it on to
     * ModifyPasswordActivity.
     */
    private void showVerifyPasswordDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.user_dialog_modify_password, (ViewGroup) null);
        final EditText oldPasswordEditText = (EditText) view.findViewById(R.id.user_et_old_password_input);
        final DialogUtil.ButtonClickListener listener = new DialogUtil.ButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 332, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
            }

            @Override
            public void OnRightButtonClick() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 333, new Class[0], Void.TYPE).isSupported) {
                    // Fewer than 6 characters only shows a toast. The dialog is kept open by the
                    // reflected flag set in the button handler below.
                    if (oldPasswordEditText.getText().toString().length() < 6) {
                        DialogUtil dialogUtil = UserMyProfileActivity.this.dialogUtil;
                        UserMyProfileActivity userMyProfileActivity = UserMyProfileActivity.this;
                        dialogUtil.showToast(userMyProfileActivity, userMyProfileActivity.getResources().getString(R.string.user_dialog_input_password_invalid), 0);
                        return;
                    }
                    UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                    UserMyProfileActivity.this.dialogUtil.showWaitingDialog(UserMyProfileActivity.this, null, UserMyProfileActivity.this.getResources().getString(R.string.user_dialog_verify_password_waiting), true, false, new DialogInterface.OnCancelListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 334, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (UserMyProfileActivity.this.pendingRequest != null) {
                                UserMyProfileActivity.this.pendingRequest.cancel();
                            }
                        }
                    });
                    String phone = ServiceProvider.get(PreferenceService.class).getPhoneNum();
                    final String oldPassword = oldPasswordEditText.getText().toString();
                    // The password is never sent in plain form: it goes through TextUtil.md5
                    // twice, and the phone comes from PreferenceService.
                    Sessionpasswordcheck.Input input = Sessionpasswordcheck.Input.buildInput(phone, TextUtil.md5(TextUtil.md5(oldPassword)));
                    UserMyProfileActivity.this.pendingRequest = Net.post(UserMyProfileActivity.this, input, new Net.SuccessListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Object o) {
                            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 336, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            onResponse((Sessionpasswordcheck) o);
                        }

                        public void onResponse(Sessionpasswordcheck response) {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 335, new Class[]{Sessionpasswordcheck.class}, Void.TYPE).isSupported) {
                                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                                // The plain old password that was typed is passed to the next
                                // screen, so it does not have to be entered again.
                                UserMyProfileActivity.this.startActivity(ModifyPasswordActivity.createModifyPassWordIntent(UserMyProfileActivity.this, oldPassword));
                            }
                        }
                    }, new Net.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 337, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                                // A wrong password opens a second dialog. Its positive button goes
                                // to the forgot-old-password flow, and its negative button reopens
                                // this verify dialog. Any other error falls through to the generic
                                // toast below.
                                if (error.getErrorCode().getErrorNo() == ErrorCode.PASSWORD_CHECK_ERRROR.getErrorNo()) {
                                    AlertDialog.Builder errorCodeDialogBuilder = new AlertDialog.Builder(UserMyProfileActivity.this);
                                    errorCodeDialogBuilder.setTitle(UserMyProfileActivity.this.getResources().getString(R.string.user_dialog_input_error_password));
                                    errorCodeDialogBuilder.setMessage(UserMyProfileActivity.this.getResources().getString(R.string.user_dialog_input_error_password_summary));
                                    DialogInterface.OnClickListener onClickErrorCodeListener = new DialogInterface.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 338, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    UserMyProfileActivity.this.startActivity(ModifyPasswordActivity.createIntent(UserMyProfileActivity.this));
                                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                    UserMyProfileActivity.this.showVerifyPasswordDialog();
                                                }
                                            }
                                        }
                                    };
                                    errorCodeDialogBuilder.setPositiveButton(UserMyProfileActivity.this.getResources().getString(R.string.user_dialog_forget_old_password), onClickErrorCodeListener);
                                    errorCodeDialogBuilder.setNegativeButton(UserMyProfileActivity.this.getResources().getString(com.dradenor.ai.R.string.user_dialog_confirm), onClickErrorCodeListener);
                                    errorCodeDialogBuilder.show();
                                    return;
                                }
                                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                                DialogUtil.showToast(UserMyProfileActivity.this, R.string.user_dialog_verify_password_error, false);
                            }
                        }
                    });
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.user_dialog_verify_old_password));
        builder.setView(view);
        // Same reflection scheme as the nickname dialog: cancel always lets the press close the
        // dialog, while confirm keeps it open when the input is shorter than 6.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 339, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The dialog's showing flag decides whether the button press closes it
                        try {
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e2) {
                            e2.printStackTrace();
                        }
                        DialogUtil.ButtonClickListener buttonClickListener = listener;
                        if (buttonClickListener != null) {
                            buttonClickListener.OnLeftButtonClick();
                        }
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        if (oldPasswordEditText.getText().toString().length() < 6) {
                            try {
                                Field field2 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field2.setAccessible(true);
                                field2.set(dialog, false);
                            } catch (NoSuchFieldException e3) {
                                e3.printStackTrace();
                            } catch (IllegalAccessException e4) {
                                e4.printStackTrace();
                            }
                        }
                        DialogUtil.ButtonClickListener buttonClickListener2 = listener;
                        if (buttonClickListener2 != null) {
                            buttonClickListener2.OnRightButtonClick();
                        }
                    }
                }
            }
        };
        builder.setPositiveButton(getResources().getString(com.dradenor.ai.R.string.user_dialog_cancel), onClickListener);
        builder.setNegativeButton(getResources().getString(com.dradenor.ai.R.string.user_dialog_confirm), onClickListener);
        builder.show();
    }

    /**
     * Reloads the user from UserService and redraws every captured row from it. If there is no
     * user, the activity finishes. Runs on each onResume and after each successful update.
     */
    private void refreshViews() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.userInfo = ServiceProvider.get(UserService.class).getUser();
        if (this.userInfo == null) {
            finish();
            return;
        }
        // The grade name is recomputed only when gradeId has changed since the last draw, which
        // avoids repeated GradeService lookups on each resume.
        if (this.cachedGradeId != this.userInfo.gradeId) {
            updateGradeView();
        }
        this.avatarView.setSquare(false);
        this.avatarView.setMe(true);
        this.avatarView.setLevel(NoDecorAvatarView.AvatarSize.Big);
        this.avatarView.bind(TextUtil.getSmallPic(this.userInfo.avatar), this.userInfo.sex, this.defaultImageDisplayer);
        updateAvatarDecor();
        // The phone row is updated only when the stored phone is not blank after trimming.
        if (this.phoneView != null && !this.userInfo.phone.trim().equals("")) {
            String userPhone = this.userInfo.phone.trim();
            if (userPhone.equals("")) {
                this.phoneView.setText(Html.fromHtml(getString(R.string.user_phone_number_blank)));
            } else {
                this.phoneView.setText(userPhone);
            }
        }
        if (this.schoolView != null && !TextUtils.isEmpty(this.userInfo.schoolName)) {
            UserPreference preference = UserPreference.IS_COMPLETED_INFO_TIPS_SHOW;
            // Marks the completed-info tip preference true when a school is set, the grade name is
            // not "其他", and the flag was false.
            if (!PreferenceUtils.getBoolean(preference) && !ServiceProvider.get(GradeService.class).getGradeNameByGradeIdAfterSplit(this, this.userInfo.gradeId, ServiceProvider.get(GradeService.class).getGradeCourseInfo(this, true)).equals("其他")) {
                PreferenceUtils.setBoolean(preference, true);
            }
            this.schoolView.setText(this.userInfo.schoolName);
        }
        if (this.nicknameView != null) {
            String nicknameStr = this.userInfo.uname;
            // A nickname that equals the phone number is shown masked through
            // UserMoreSettingActivity.maskPhone, so the raw number is not displayed as a name.
            if (nicknameStr != null) {
                this.nicknameView.setText(nicknameStr.equals(this.userInfo.phone) ? UserMoreSettingActivity.maskPhone(this.userInfo.phone.trim()) : this.userInfo.uname);
            }
        }
        if (this.realNameView != null) {
            this.realNameView.setText(TextUtils.isEmpty(this.userInfo.studentName) ? "用于老师与学生之间的沟通" : maskName(this.userInfo.studentName));
            // The guide dialog appears once only: when the backend asks for a student name, none
            // is set, and the live preference is still 0, which is then set to 1 before showing.
            if (this.userInfo.showStudentName == 1 && TextUtils.isEmpty(this.userInfo.studentName)) {
                if (LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG) == 0) {
                    LivePreferenceUtils.setInt(LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG, 1);
                    showRealNameGuideDialog();
                }
            }
        }
        // Recorded after the grade check above, so the next call compares against the id that is
        // now on screen.
        this.cachedGradeId = this.userInfo.gradeId;
        if (TextUtils.isEmpty(this.userInfo.classId)) {
            this.classView.setText("未填写");
        } else {
            this.classView.setText(this.userInfo.classId);
        }
        if (!TextUtils.isEmpty(this.userInfo.schoolName)) {
            this.schoolView.setText(this.userInfo.schoolName);
        } else {
            // An empty school resets the completed-info tip flag to false and shows the unfilled
            // placeholder.
            PreferenceUtils.setBoolean(UserPreference.IS_COMPLETED_INFO_TIPS_SHOW, false);
            this.schoolView.setText("未填写");
        }
        // The change-password row follows login state both ways. The phone row is only ever hidden
        // here and is never made visible again.
        boolean login = LoginStateManager.getInstance().isLogin();
        View view = this.changePasswordItem;
        if (view != null) {
            if (login) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        View phoneItem = this.phoneSettingItem;
        if (phoneItem != null && !LoginStateManager.getInstance().isLogin()) {
            phoneItem.setVisibility(View.GONE);
        }
        updateAvatarVerifyVisibility();
        updateNicknameVerifyVisibility();
    }

    /**
     * Draws the grade name for userInfo.gradeId through GradeService and records that id in
     * cachedGradeId.
     */
    private void updateGradeView() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.cachedGradeId = this.userInfo.gradeId;
        if (this.gradeView != null) {
            GradeService gradeService = ServiceProvider.get(GradeService.class);
            this.gradeView.setText(gradeService.getGradeNameByGradeIdAfterSplit(this, this.userInfo.gradeId, ServiceProvider.get(GradeService.class).getGradeCourseInfo(this, true)));
        }
    }

    /**
     * Shows the decor overlay from avatarDecUrl when it is set, and hides it otherwise.
     */
    private void updateAvatarDecor() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(this.avatarDecUrl)) {
            this.avatarDecorView.setVisibility(View.GONE);
            return;
        }
        this.avatarDecorView.bind(this.avatarDecUrl);
        this.avatarDecorView.setVisibility(View.VISIBLE);
    }

    /**
     * Splits profileItems by index: 0–3 into personalInfoLayout, 4–7 into phoneLayout, 8–9 into
     * addressLayout. With the eight entries from initProfileItems, addressLayout stays empty. Each
     * group gets a full line before its first row, inset lines between rows and a full line after
     * its last row.
     */
    private void addProfileRows() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < this.profileItems.length; i++) {
            if (i < 4) {
                View profileItemView = createProfileItemView(this.profileItems[i]);
                if (profileItemView != null) {
                    // Leading full-width line before row 0, then an inset line after rows 0–2 and
                    // a full line after row 3, which closes the group.
                    if (i == 0) {
                        addDivider(this.personalInfoLayout);
                    }
                    this.personalInfoLayout.addView(profileItemView);
                    if (i < 3) {
                        addIndentedDivider(this.personalInfoLayout);
                    } else {
                        addDivider(this.personalInfoLayout);
                    }
                } else {
                    // A row that failed to inflate returns null here, and its entire group is
                    // hidden, not just that row.
                    this.personalInfoLayout.setVisibility(View.GONE);
                }
            } else if (i < 8) {
                View profileItemView2 = createProfileItemView(this.profileItems[i]);
                if (profileItemView2 != null) {
                    if (i == 4) {
                        addDivider(this.phoneLayout);
                    }
                    this.phoneLayout.addView(createProfileItemView(this.profileItems[i]));
                    if (i < 7) {
                        addIndentedDivider(this.phoneLayout);
                    } else {
                        addDivider(this.phoneLayout);
                    }
                } else {
                    this.phoneLayout.setVisibility(View.GONE);
                }
            } else if (i < 10) {
                View profileItemView3 = createProfileItemView(this.profileItems[i]);
                if (profileItemView3 != null) {
                    if (i == 8) {
                        addDivider(this.addressLayout);
                    }
                    this.addressLayout.addView(createProfileItemView(this.profileItems[i]));
                    if (i < 9) {
                        addIndentedDivider(this.addressLayout);
                    } else {
                        addDivider(this.addressLayout);
                    }
                } else {
                    this.addressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Needs userInfo loaded and profileItems set first, because building rows reads user fields.
     * onCreate calls it in that order.
     */
    private void initViews() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTitleText(getString(R.string.user_activity_profile_title));
        this.personalInfoLayout = (TableLayout) findViewById(R.id.user_activity_personal_info_layout);
        this.phoneLayout = (TableLayout) findViewById(R.id.user_activity_phone_number_layout);
        this.addressLayout = (TableLayout) findViewById(R.id.user_activity_qq_address_layout);
        addProfileRows();
    }

    /**
     * Real-name form. It accepts 2 to 8 characters, sends the name Base64-encoded and, on
     * acceptance, stores the masked name locally and redraws.
     */
    private void showRealNameDialog() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RealNameDialog.Builder builder = new RealNameDialog.Builder(this);
        builder.setPositiveButton("确定", new RealNameConfirmListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm(DialogInterface dialog, int which, final String name) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog, new Integer(which), name}, this, changeQuickRedirect, false, 380, new Class[]{DialogInterface.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                StatisticsBase.onNlogStatEvent("YK_N280_2_2");
                // The dialog is dismissed before validation, so a rejected name closes the form
                // and the user has to open it again.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil2.show("请按要求正常输入内容哟。", 17);
                    return;
                }
                int length = name.length();
                if (length < 2 || length > 8) {
                    ToastUtil2.show("请按要求正常输入内容哟。", 17);
                    return;
                }
                // getBytes uses the platform default charset, and the Base64 text of those bytes
                // is what is sent.
                byte[] encByte = name.getBytes();
                String encoderStr = Base64.getEncoder().encodeToString(encByte);
                Submitsturealname.Input input = new Submitsturealname.Input(encoderStr, 1);
                // This post is not kept in pendingRequest, so no cancel listener can stop it.
                Net.post(UserMyProfileActivity.this, input, new Net.SuccessListener<Submitsturealname>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Submitsturealname submitsturealname) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{submitsturealname}, this, changeQuickRedirect, false, 382, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleRealNameResult(submitsturealname);
                    }

                    public void handleRealNameResult(Submitsturealname res) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 381, new Class[]{Submitsturealname.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // res.status false means the name was refused. userInfo is left unchanged
                        // and only the toast is shown.
                        if (res.status) {
                            ToastUtil2.show("提交成功!", 17);
                            // The masked form is what gets stored, so later displays call maskName
                            // on an already masked value. For example, "abcd" is stored as "a*cd"
                            // and shown the same way.
                            UserMyProfileActivity.this.userInfo.studentName = UserMyProfileActivity.maskName(name);
                            ServiceProvider.get(UserService.class).setUser(UserMyProfileActivity.this.userInfo);
                            UserMyProfileActivity.this.refreshViews();
                            return;
                        }
                        ToastUtil2.show("姓名含有敏感词，请重试。", 17);
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 383, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            ToastUtil2.show("网络错误", 17);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 384, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                StatisticsBase.onNlogStatEvent("YK_N280_3_2");
            }
        });
        builder.create().show();
        // The open event is logged after show, once per call.
        StatisticsBase.onNlogStatEvent("YK_N280_0_1");
    }

    /**
     * Posts the new nickname. On success it closes both dialogs, shows a review or success toast,
     * and stores the name with its review flag. A weekly-limit error code gets its own toast;
     * other errors show the server's error text.
     */
    private void updateNickname(final String nickname, final Callback2<Boolean> callback) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{nickname, callback}, this, changeQuickRedirect, false, 306, new Class[]{String.class, Callback2.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dialogUtil.showWaitingDialog(this, null, getString(R.string.user_nickname_update_waiting), true, false, new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 344, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (UserMyProfileActivity.this.pendingRequest != null) {
                    UserMyProfileActivity.this.pendingRequest.cancel();
                }
            }
        });
        this.pendingRequest = Net.post(this, UserNameUpdate.Input.buildInput(nickname), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object o) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 346, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onResponse((UserNameUpdate) o);
            }

            public void onResponse(UserNameUpdate response) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 345, new Class[]{UserNameUpdate.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                StatisticsBase.onNlogStatEvent("USER_NICKNAME_UPDATE");
                // The review toast is shown only when the server marks the name as under review
                // and the name is non-empty. Clearing the nickname always gets the success toast.
                if (response.unameChecking == 1 && !TextUtils.isEmpty(nickname)) {
                    DialogUtil dialogUtil = UserMyProfileActivity.this.dialogUtil;
                    UserMyProfileActivity userMyProfileActivity = UserMyProfileActivity.this;
                    dialogUtil.showToast(userMyProfileActivity, userMyProfileActivity.getString(R.string.user_nickname_update_checking), false);
                } else {
                    DialogUtil.showToast(UserMyProfileActivity.this, UserMyProfileActivity.this.getString(R.string.user_nickname_checking_success), false);
                }
                UserMyProfileActivity.this.nicknameView.setText(nickname);
                if (UserMyProfileActivity.this.userInfo != null) {
                    // The assignment inside the test always stores the nickname. The review flag
                    // is copied only when that nickname is non-empty.
                    if (!TextUtils.isEmpty(UserMyProfileActivity.this.userInfo.uname = nickname)) {
                        UserMyProfileActivity.this.userInfo.checkInfo.unameChecking = response.unameChecking;
                    }
                    ServiceProvider.get(UserService.class).setUser(UserMyProfileActivity.this.userInfo);
                    UserMyProfileActivity.this.updateNicknameVerifyVisibility();
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 347, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                    if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_DAILY_ERROR.getErrorNo()) {
                        DialogUtil.showToast(UserMyProfileActivity.this, "每周可修改3次", false);
                    } else {
                        DialogUtil.showToast(UserMyProfileActivity.this, error.getErrorCode().getErrorInfo(), false);
                    }
                }
            }
        });
    }

    /**
     * Links the uploaded image pid to the user. On success a non-empty pid marks the avatar as
     * under review; the pid is then stored, the temp file deleted and the views redrawn.
     */
    private void updateAvatar(final String pid) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{pid}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dialogUtil.showWaitingDialog(this, null, getString(R.string.user_image_update_waiting), true, false, new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 367, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (UserMyProfileActivity.this.pendingRequest != null) {
                    UserMyProfileActivity.this.pendingRequest.cancel();
                }
            }
        });
        this.pendingRequest = Net.post(this, UserAvatarUpdate.Input.buildInput(pid), new Net.SuccessListener<UserAvatarUpdate>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(UserAvatarUpdate userAvatarUpdate) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{userAvatarUpdate}, this, changeQuickRedirect, false, 369, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleAvatarUpdate(userAvatarUpdate);
            }

            public void handleAvatarUpdate(UserAvatarUpdate response) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 368, new Class[]{UserAvatarUpdate.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent("USER_PORTRAIT_UPDATE");
                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                if (UserMyProfileActivity.this.userInfo != null) {
                    // The review toast reuses the nickname review string, and avatarChecking = 1
                    // makes updateAvatarVerifyVisibility show the badge.
                    if (!TextUtils.isEmpty(pid)) {
                        DialogUtil dialogUtil = UserMyProfileActivity.this.dialogUtil;
                        UserMyProfileActivity userMyProfileActivity = UserMyProfileActivity.this;
                        dialogUtil.showToast(userMyProfileActivity, userMyProfileActivity.getString(R.string.user_nickname_update_checking), false);
                        UserMyProfileActivity.this.userInfo.checkInfo.avatarChecking = 1;
                    }
                    // Stored even when empty, so an empty pid clears the avatar.
                    UserMyProfileActivity.this.userInfo.avatar = pid;
                    ServiceProvider.get(UserService.class).setUser(UserMyProfileActivity.this.userInfo);
                    FileUtils.delFile(UserMyProfileActivity.this.avatarTempFile);
                    UserMyProfileActivity.this.refreshViews();
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 371, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                    DialogUtil.showToast(UserMyProfileActivity.this, error.getErrorCode().getErrorInfo(), false);
                }
            }
        });
    }

    /**
     * The badge is shown only while the nickname review flag is 1. userInfo must be non-null when
     * this is called.
     */
    private void updateNicknameVerifyVisibility() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = this.nicknameVerifyView;
        if (view != null) {
            view.setVisibility(this.userInfo.checkInfo.unameChecking == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same rule as the nickname badge, applied to the avatar review flag.
     */
    private void updateAvatarVerifyVisibility() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = this.avatarVerifyView;
        if (view != null) {
            view.setVisibility(this.userInfo.checkInfo.avatarChecking == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts a grade change. It closes the picker without posting if the user is logged out or
     * already has this grade. On success it updates the grade row, UserService and GradeService
     * together.
     */
    private void updateGrade(final int gradeId, final String gradeName) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(gradeId), gradeName}, this, changeQuickRedirect, false, 310, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!ServiceProvider.get(UserService.class).isLogin() || ServiceProvider.get(UserService.class).getUser().gradeId == gradeId) {
            this.dialogUtil.dismissViewDialog();
            return;
        }
        // Unlike the other cancel handlers, this one also closes the picker and the waiting dialog
        // itself.
        this.dialogUtil.showWaitingDialog(this, null, getString(R.string.user_grade_update_waiting), true, false, new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 355, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (UserMyProfileActivity.this.pendingRequest != null) {
                    UserMyProfileActivity.this.pendingRequest.cancel();
                }
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
            }
        });
        this.pendingRequest = Net.post(this, UserGradeUpdate.Input.buildInput(gradeId, 1), new Net.SuccessListener<UserGradeUpdate>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(UserGradeUpdate userGradeUpdate) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{userGradeUpdate}, this, changeQuickRedirect, false, 357, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleGradeUpdate(userGradeUpdate);
            }

            public void handleGradeUpdate(UserGradeUpdate response) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 356, new Class[]{UserGradeUpdate.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent("USER_GRADE_UPDATE");
                UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                // The first completion with a school set records the tip flag and skips the
                // success toast. Every other success shows the toast.
                boolean isShow = PreferenceUtils.getBoolean(UserPreference.IS_COMPLETED_INFO_TIPS_SHOW);
                if (!isShow && !TextUtils.isEmpty(UserMyProfileActivity.this.userInfo.schoolName)) {
                    PreferenceUtils.setBoolean(UserPreference.IS_COMPLETED_INFO_TIPS_SHOW, true);
                } else {
                    UserMyProfileActivity.this.dialogUtil.showToast(UserMyProfileActivity.this, UserMyProfileActivity.this.getString(R.string.user_grade_update_success), false);
                }
                UserMyProfileActivity.this.gradeView.setText(gradeName);
                UserMyProfileActivity.this.cachedGradeId = gradeId;
                // The update goes onto a fresh copy from UserService rather than userInfo, and the
                // grade name kept by GradeService is reset to "".
                LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
                user.gradeId = gradeId;
                ServiceProvider.get(GradeService.class).setGradeId(gradeId);
                ServiceProvider.get(GradeService.class).setGradeName("");
                ServiceProvider.get(UserService.class).setUser(user);
                UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 358, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    UserMyProfileActivity.this.dialogUtil.dismissViewDialog();
                    UserMyProfileActivity.this.dialogUtil.dismissWaitingDialog();
                    UserMyProfileActivity.this.dialogUtil.showToast(UserMyProfileActivity.this, UserMyProfileActivity.this.getString(R.string.user_grade_update_error), false);
                }
            }
        });
    }

    /**
     * Entry point for a cropped or picked avatar file. A null file is ignored. Otherwise the file
     * is uploaded, and an empty pid shows the failure toast instead of calling updateAvatar.
     */
    private void handleAvatarFile(File file) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 312, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (file == null) {
            return;
        }
        uploadAvatar(file, new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object result) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 362, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onUploaded((String) result);
            }

            public void onUploaded(String pid) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{pid}, this, changeQuickRedirect, false, 361, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(pid)) {
                    DialogUtil.showToast(UserMyProfileActivity.this, R.string.user_image_upload_failed, false);
                } else {
                    UserMyProfileActivity.this.updateAvatar(pid);
                }
            }
        });
    }

    /**
     * Puts five extras on the intent: the time argument under "nick_name", count under
     * "user_wealth", urlpic under "user_portrait" and grade under "user_grade".
     */
    public static Intent createIntent(Context context, String time, int count, String urlpic, int grade) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, time, new Integer(count), urlpic, new Integer(grade)}, null, changeQuickRedirect, true, 277, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Integer.TYPE}, Intent.class);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        Intent intent = new Intent(context, UserMyProfileActivity.class);
        intent.putExtra("nick_name", time);
        intent.putExtra("user_wealth", count);
        intent.putExtra("user_portrait", urlpic);
        intent.putExtra("user_grade", grade);
        return intent;
    }

    /**
     * The avatar row and its click both use this. It opens the "jumpUrl" extra through LiveHelper,
     * and does nothing when that extra is absent or empty.
     */
    private void openJumpUrl() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String url = getIntent().getStringExtra("jumpUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LiveHelper.openUrl(this, url);
    }

    /**
     * Carries the two extras this screen reads: "jumpUrl" for avatar taps and "avatarDecUrl" for
     * the decor overlay.
     */
    public static Intent createIntent(Context context, String jumpUrl, String avatarDecUrl) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, jumpUrl, avatarDecUrl}, null, changeQuickRedirect, true, 275, new Class[]{Context.class, String.class, String.class}, Intent.class);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        Intent intent = new Intent(context, UserMyProfileActivity.class);
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("avatarDecUrl", avatarDecUrl);
        return intent;
    }

    /**
     * Hides the second character. Null becomes "" and strings of 0 or 1 characters come back
     * unchanged. "ab" gives "a*" and "abcd" gives "a*cd"; only index 1 is replaced, and the rest
     * is kept.
     */
    public static String maskName(String name) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 288, new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String name2 = name == null ? "" : name;
        int len = name2.length();
        System.out.println(len);
        if (len == 2) {
            return name2.substring(0, 1) + "*";
        }
        return len > 2 ? name2.substring(0, 1) + "*" + name2.substring(2, len) : name2;
    }

    /**
     * Sets the calendar to 00:00:00.000 in place, keeping its date. The birthday code uses it on
     * both the picked date and today so they compare by day.
     */
    void clearTimeOfDay(Calendar calendar) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{calendar}, this, changeQuickRedirect, false, 316, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Cancels any in-flight request and clears the slot, so a second call does nothing.
     */
    void cancelRequest() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Request request = this.pendingRequest;
        if (request != null) {
            request.cancel();
            this.pendingRequest = null;
        }
    }

    /**
     * Plain launch intent with no extras, so openJumpUrl does nothing and no avatar decor is
     * shown.
     */
    public static Intent createIntent(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 276, new Class[]{Context.class}, Intent.class);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        return new Intent(context, UserMyProfileActivity.class);
    }

    /**
     * Hands every result to the camera service. When that service produces a file, the file goes
     * through handleAvatarFile into the upload flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 311, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        ServiceProvider.get(ICameraServiceCommon.class).onActivityResult(this, requestCode, resultCode, data, new ICameraServiceCommon.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object result) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 360, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onFileReady((File) result);
            }

            public void onFileReady(File file) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 359, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserMyProfileActivity.this.handleAvatarFile(file);
            }
        });
    }

    /**
     * Inflates one row and sets its label from profileItem[0]. It then applies the behavior for
     * that label, storing the value view in the matching field, and wires the click to
     * onProfileItemClick. Any exception during this is printed and null is returned, which hides
     * the whole group.
     */
    public View createProfileItemView(final int[] profileItem) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{profileItem}, this, changeQuickRedirect, false, 286, new Class[]{int[].class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        try {
            View itemView = LayoutInflater.from(this).inflate(R.layout.user_activity_profile_list_item, (ViewGroup) null);
            ((TextView) itemView.findViewById(R.id.user_profile_classify_name)).setText(profileItem[0]);
            TextView valueView = (TextView) itemView.findViewById(R.id.user_profile_classify_value);
            int labelRes = profileItem[0];
            // The avatar row shows the portrait block instead of the value text, and keeps the
            // avatar and decor views for refreshViews.
            if (labelRes == R.string.user_image) {
                itemView.findViewById(R.id.user_rl_profile_portrait).setVisibility(View.VISIBLE);
                valueView.setVisibility(View.GONE);
                this.avatarDecorView = (RecyclingImageView) itemView.findViewById(R.id.user_avatar_decor);
                NoDecorAvatarView noDecorAvatarView = (NoDecorAvatarView) itemView.findViewById(R.id.user_profile_portrait);
                this.avatarView = noDecorAvatarView;
                // Tapping the portrait itself opens the jump URL as well, not only the row.
                noDecorAvatarView.setLevel(NoDecorAvatarView.AvatarSize.Big).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 331, new Class[]{View.class}, Void.TYPE).isSupported) {
                            UserMyProfileActivity.this.openJumpUrl();
                        }
                    }
                });
                this.avatarVerifyView = (TextView) itemView.findViewById(R.id.user_profile_verify);
            } else if (labelRes == R.string.user_nickname) {
                setListItemHeight(this, itemView);
                this.nicknameView = valueView;
                valueView.setMaxWidth(ScreenUtil.dp2px(180));
                this.nicknameItem = itemView;
                TextView textView = this.nicknameView;
                LiveUserInfo liveUserInfo = this.userInfo;
                // Reads uname and phone directly, so a null userInfo or uname throws here. The
                // catch below then turns that into a hidden group.
                textView.setText(liveUserInfo.uname.equals(liveUserInfo.phone) ? UserMoreSettingActivity.maskPhone(this.userInfo.phone.trim()) : this.userInfo.uname);
                this.nicknameVerifyView = (TextView) itemView.findViewById(R.id.user_profile_verify);
            } else if (labelRes == R.string.user_realname) {
                setListItemHeight(this, itemView);
                this.realNameView = valueView;
                valueView.setMaxWidth(ScreenUtil.dp2px(180));
                this.realNameView.setText(TextUtils.isEmpty(this.userInfo.studentName) ? "用于老师与学生之间的沟通" : maskName(this.userInfo.studentName));
                // The arrow appears only while no real name is set, because after that the row
                // opens a toast rather than the form.
                if (TextUtils.isEmpty(this.userInfo.studentName)) {
                    itemView.findViewById(R.id.user_profile_arrow).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.user_profile_arrow).setVisibility(View.GONE);
                }
                // The row is shown only when the backend flag equals 1, and is hidden otherwise.
                if (this.userInfo.showStudentName == 1) {
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                }
            } else if (labelRes == R.string.user_sex) {
                setListItemHeight(this, itemView);
                this.sexView = valueView;
                // The label is indexed by ordinal, so the Sex enum's order must match sexLabels:
                // unknown, boy, girl.
                valueView.setText(getString(this.sexLabels[this.userInfo.sex.ordinal()]));
            } else if (labelRes == R.string.user_grade) {
                setListItemHeight(this, itemView);
                this.gradeView = valueView;
                GradeService gradeService = ServiceProvider.get(GradeService.class);
                String gradeName = gradeService.getGradeNameByGradeIdAfterSplit(this, this.userInfo.gradeId, ServiceProvider.get(GradeService.class).getGradeCourseInfo(this, true));
                // The literal grade name "其他" clears the tip flag and shows the HTML choose prompt
                // instead of the name.
                if (gradeName.equals("其他")) {
                    PreferenceUtils.setBoolean(UserPreference.IS_COMPLETED_INFO_TIPS_SHOW, false);
                    this.gradeView.setText(Html.fromHtml(getString(R.string.user_school_choose)));
                } else {
                    this.gradeView.setText(gradeName);
                }
            } else if (labelRes == R.string.user_school) {
                setListItemHeight(this, itemView);
                this.schoolView = valueView;
                String schoolName = this.userInfo.schoolName;
                if (schoolName != null && !schoolName.equals("")) {
                    this.schoolView.setText(schoolName);
                } else {
                    PreferenceUtils.setBoolean(UserPreference.IS_COMPLETED_INFO_TIPS_SHOW, false);
                    this.schoolView.setText(Html.fromHtml(getString(R.string.user_school_choose)));
                }
            } else if (labelRes == R.string.user_accumulated_wealth) {
                // The wealth and level rows are display-only: their arrow is hidden and the row is
                // disabled, with the value fixed at 0.
                setListItemHeight(this, itemView);
                int padding = ScreenUtil.dp2px(5);
                itemView.setPadding(0, padding, 0, padding);
                this.wealthView = valueView;
                valueView.setText(String.valueOf(0));
                this.wealthView.setTextColor(Color.parseColor("#fda514"));
                itemView.findViewById(R.id.user_profile_arrow).setVisibility(View.GONE);
                itemView.setEnabled(false);
            } else if (labelRes == R.string.user_dengji) {
                setListItemHeight(this, itemView);
                this.levelView = valueView;
                valueView.setText("Lv." + String.valueOf(0));
                itemView.findViewById(R.id.user_profile_arrow).setVisibility(View.GONE);
                itemView.setEnabled(false);
            } else if (labelRes == R.string.user_express_address) {
                valueView.setText("用于发放教辅和实物奖品");
                valueView.setVisibility(View.VISIBLE);
            } else if (labelRes == R.string.user_ip) {
                setListItemHeight(this, itemView);
                itemView.findViewById(R.id.user_profile_arrow).setVisibility(View.GONE);
                TextView stateView = (TextView) itemView.findViewById(R.id.user_state);
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(R.string.user_ip_explain);
                // Shows the stored IP location, or the unknown text when it is empty.
                valueView.setText(TextUtils.isEmpty(this.userInfo.ipLocation) ? "未知" : this.userInfo.ipLocation);
            } else if (labelRes == R.string.user_phone_number) {
                setListItemHeight(this, itemView);
                this.phoneView = valueView;
                String userPhone = this.userInfo.phone.trim();
                if (userPhone.equals("")) {
                    this.phoneView.setText(Html.fromHtml(getString(R.string.user_phone_number_blank)));
                } else {
                    this.phoneView.setText(userPhone);
                }
            } else if (labelRes == R.string.user_change_password) {
                setListItemHeight(this, itemView);
                this.changePasswordItem = itemView;
                valueView.setVisibility(View.GONE);
                // This row is hidden for logged-out users at build time; refreshViews then keeps
                // its visibility in step with login.
                if (!LoginStateManager.getInstance().isLogin()) {
                    itemView.setVisibility(View.GONE);
                }
            } else if (labelRes == R.string.user_class) {
                this.classView = valueView;
            } else if (labelRes == R.string.user_school_time) {
                this.schoolTimeView = valueView;
            }
            // The click captures the row's whole int[], and only its label resource is passed on,
            // as the dispatch key.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 354, new Class[]{View.class}, Void.TYPE).isSupported) {
                        UserMyProfileActivity.this.onProfileItemClick(profileItem[0]);
                    }
                }
            });
            return itemView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Routes a row tap by its label resource. Most branches open a dialog or screen and log a
     * statistics event; the wealth row is a no-op.
     */
    public void onProfileItemClick(int itemId) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(itemId)}, this, changeQuickRedirect, false, 294, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (itemId == R.string.user_image) {
            openJumpUrl();
            return;
        }
        if (itemId == R.string.user_nickname) {
            LiveUserInfo liveUserInfo = this.userInfo;
            // A nickname under review cannot be edited again. The tap shows a toast instead, and
            // the event is logged either way.
            if (liveUserInfo != null && liveUserInfo.checkInfo.unameChecking == 1) {
                DialogUtil.showToast(this, getString(R.string.user_nickname_checking_again_click), false);
            } else {
                showNicknameDialog();
            }
            StatisticsBase.onNlogStatEvent("YK_N58_3_2");
            return;
        }
        if (itemId == R.string.user_realname) {
            LiveUserInfo liveUserInfo2 = this.userInfo;
            // With no real name set, the form opens. Once a name exists, the backend's custom
            // toast text is preferred, with a fixed contact-the-teacher message as the fallback.
            if (liveUserInfo2 != null && TextUtils.isEmpty(liveUserInfo2.studentName)) {
                showRealNameDialog();
                return;
            } else if (!TextUtils.isEmpty(this.userInfo.studentNameToast)) {
                ToastUtil2.showCustomView(R.layout.multiline_toast_layout, 0, 17, 0, 0, new ToastUtil2.ToastInitializer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void customToastInit(View customView) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{customView}, this, changeQuickRedirect, false, 370, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ((TextView) customView.findViewById(com.dradenor.ai.R.id.uxc_toast_message)).setText(UserMyProfileActivity.this.userInfo.studentNameToast);
                    }
                });
                return;
            } else {
                ToastUtil2.show("请联系“班主任”进行修改", 17);
                return;
            }
        }
        if (itemId == R.string.user_sex) {
            showSexDialog();
            StatisticsBase.onNlogStatEvent("YK_N58_4_2");
            return;
        }
        if (itemId == R.string.user_grade) {
            showGradeDialog();
            StatisticsBase.onNlogStatEvent("YK_N58_6_2");
            return;
        }
        if (itemId == R.string.user_school) {
            openSchoolChooser();
            StatisticsBase.onNlogStatEvent("YK_N58_8_2");
            return;
        }
        if (itemId == R.string.user_accumulated_wealth) {
            return;
        }
        if (itemId == R.string.user_phone_number) {
            // Logged-out users are sent to bind a phone; logged-in users go to change it.
            if (!LoginStateManager.getInstance().isLogin()) {
                startActivity(BindPhoneActivity.createIntent(this));
                StatisticsBase.onNlogStatEvent("LOGIN_USERCENTER_BINDPHONE");
                return;
            }
            startActivity(ModifyPhoneIndexActivity.createIntent(this));
            StatisticsBase.onNlogStatEvent("LOGIN_USERCENTER_RESETPHONE");
            return;
        }
        if (itemId == R.string.user_change_password) {
            // Users who log in by verify code skip the old-password check and go straight to the
            // change screen.
            if (!((Boolean) PreferenceUtils.getBoolean(UserPreference.USE_VERIFY_CODE_LOGIN)).booleanValue()) {
                showVerifyPasswordDialog();
                return;
            } else {
                startActivity(ModifyPasswordActivity.createIntent(this));
                return;
            }
        }
        if (itemId == R.string.user_birthday) {
            showBirthdayDialog();
            StatisticsBase.onNlogStatEvent("YK_N58_5_2");
            return;
        }
        if (itemId == R.string.user_class) {
            showClassDialog();
            StatisticsBase.onNlogStatEvent("YK_N58_7_2");
        } else if (itemId == R.string.user_school_time) {
            showEnrollmentYearDialog();
            StatisticsBase.onNlogStatEvent("YK_N58_9_2");
        } else if (itemId == R.string.user_express_address) {
            LiveUserInfo liveUserInfo3 = this.userInfo;
            // Uses the address page URL from the user when present. Otherwise it builds a fixed
            // page URL on the host returned by HostRulesManager.resolve.
            String newAddressPageUrl = (liveUserInfo3 == null || TextUtils.isEmpty(liveUserInfo3.newAddressPageUrl)) ? "https://" + HostRulesManager.resolve("h5-sell.shop.example") + "/static/hy/sell-address/receive-address-list.html" : this.userInfo.newAddressPageUrl;
            LiveHelper.openUrl(this, newAddressPageUrl);
            StatLogger.logEvent("N58_1_2", "", "", "", statPageCode);
        }
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 293, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the id without acting on it, so no click on this screen is handled here. Rows use
        // their own listeners.
        view.getId();
    }

    /**
     * Order matters: the layout must be set before initViews looks up the tables, and userInfo and
     * profileItems must be set before rows read them. Event bus registration here is paired with
     * the unregister call in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 278, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_profile_list);
        EventBusHelper.register(this);
        // Loaded before rows are built. If this returns null, the row builders throw and are
        // caught, and the later refreshViews in onResume finishes the activity.
        this.userInfo = ServiceProvider.get(UserService.class).getUser();
        this.avatarDecUrl = getIntent().getStringExtra("avatarDecUrl");
        ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        initProfileItems();
        initViews();
        StatisticsBase.onNlogStatEvent("YK_N58_0_1");
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Each return to this screen redraws it from UserService, which is how results from the
     * school, phone and password screens show up.
     */
    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        refreshViews();
    }

    /**
     * Delivered on the main thread. It updates avatar, review flag and decor URL on userInfo and
     * saves it. The screen shows the new values on the next refreshViews, for example in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAvatarChanged(AvatarChangedEvent event) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 319, new Class[]{AvatarChangedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        this.userInfo.avatar = event.getAvatarUrl();
        this.userInfo.checkInfo.avatarChecking = event.isChecking();
        ServiceProvider.get(UserService.class).setUser(this.userInfo);
        this.avatarDecUrl = event.getAvatarDecUrl();
    }
}
