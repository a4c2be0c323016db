/*
 * Shows the dialogs that edit a user's nickname, class number and gender. Each change is posted to
 * the server through Net. On success the updated LiveUserInfo is saved back through UserService
 * and the IFlutterModifyCallback is told. Each modify method stores the activity, the current user
 * and a new DialogUtil in fields that its nested listeners share, and release clears these fields
 * and cancels the pending request. Each flow ends in release on cancel, success and failure,
 * except the nickname error path, which releases only when isClose is set. Every method and
 * callback first asks PatchProxy whether to skip its body.
 */
package com.baidu.homework.router.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.base.Pair;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.NapiClassUpdate;
import com.baidu.homework.common.net.model.v1.UserNameUpdate;
import com.baidu.homework.common.net.model.v1.UserSexUpdate;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;
import com.baidu.homework.router.service.IFlutterModifyCallback;
import com.baidu.sapi2.social.config.Sex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds the state of only one flow at a time. Starting a second modify call before the first ends
 * overwrites activity, mCurrentUser, dialogUtil and request, so the first flow's callbacks then
 * act on the second flow's fields.
 */
public class ProfileDialogUtils {
    /**
     * Passed to every PatchProxy.proxy call below, together with that method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ProfileDialogUtils instance;
    /**
     * Static flag, written only by the nickname dialog's confirm click and read only by
     * submitNickName's error listener. release does not reset it, so the value from the last
     * confirm click carries over.
     */
    private static boolean isClose;
    private Activity activity;
    private DialogUtil dialogUtil;
    private LiveUserInfo mCurrentUser;
    /**
     * The request most recently posted by any flow. Each new Net.post overwrites it, and release
     * or a waiting-dialog cancel cancels it.
     */
    private Request request;
    /**
     * The gender the list dialog treats as current. It starts as Sex.UNKNOWN, is reloaded from the
     * user in modifySex, and takes a new choice before that choice's request is sent. release
     * leaves it unchanged.
     */
    private Sex mGenderSelection;
    /**
     * Compared with the size of the gender list that modifySex has just created. That list is
     * empty at that point, so the check always passes.
     */
    private static final int DEFAULT_UNKNOWN_VALUE = 0;
    /**
     * Inclusive lower bound for a non-empty nickname, counted in UTF-16 chars by String.length. A
     * one-char name is rejected, while an empty one is submitted as "".
     */
    private static final int MIN_NICK_NAME_LENGTH = 2;
    /**
     * Regex for runs of whitespace. inputCharacterFilter removes every match, so a nickname can
     * never hold spaces, tabs or line breaks.
     */
    private static final String ILLEGAL_NICKNAME_CHARACTER = "\\s*";
    // 昵称最大长度
    private static final int MAX_NICK_NAME_LENGTH = 12;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private ProfileDialogUtils(){
         mGenderSelection = Sex.UNKNOWN;
    }

    public static ProfileDialogUtils getInstance() {
        // When PatchProxy.proxy reports isSupported, its result is returned and the body is
        // skipped. The same guard opens every method and callback below; the void ones simply
        // return.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,15810,new Class[0],ProfileDialogUtils.class);
        if (result.isSupported) {
            return (ProfileDialogUtils) result.result;
        }
        // Created lazily on the first call and never cleared in this class. No locking is done
        // around this check.
        if (instance == null) {
            instance = new ProfileDialogUtils();
        }
        return instance;
    }

    private String getNicknameTime(Activity activity){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,15812,new Class[]{Activity.class},String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Text for the prompt line under the nickname field. modifyNickName shows it first, and an
        // invalid entry later replaces it.
        String nickNameTIme=activity.getString(R.string.user_nickname_set_summary);
        return  nickNameTIme;
    }

    private String inputCharacterFilter(String input) throws  PatternSyntaxException{
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input},this,changeQuickRedirect,false,15813,new Class[]{String.class},String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The pattern is compiled on every call. The pattern also matches the empty string, but
        // replaceAll still removes only whitespace: "a b c" becomes "abc". Input with no
        // whitespace comes back equal, and onTextChanged relies on that to stop.
        Pattern p = Pattern.compile(ILLEGAL_NICKNAME_CHARACTER);
        Matcher m = p.matcher(input);
        input = m.replaceAll("");
        return input;
    }

    /**
     * 提交昵称到服务器
     */
    private void submitNickName(final String nickName, final IFlutterModifyCallback callback) {
        // Shows a waiting dialog and posts the nickname; an empty string is sent as it is. Returns
        // without posting when dialogUtil is null, as it is after release.
        if (PatchProxy.proxy(new Object[]{nickName, callback},this,changeQuickRedirect,false,15814,new Class[]{String.class, IFlutterModifyCallback.class},Void.TYPE).isSupported) {
            return;
        }
        if(dialogUtil==null){
            return;
        }
        // Cancelling this waiting dialog only cancels the request. It does not call release, so
        // the fields stay set and the nickname dialog can still be used.
        dialogUtil.showWaitingDialog(activity, null,
                activity.getString(R.string.user_nickname_update_waiting), true, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog},this,changeQuickRedirect,false,15835,new Class[]{DialogInterface.class},Void.TYPE).isSupported) {
                            return;
                        }
                        if (request != null) {
                            request.cancel();
                        }
                    }
                });
        UserNameUpdate.Input input = UserNameUpdate.Input.buildInput(nickName);
        // The returned request is stored so that the cancel listener above and release can cancel
        // it.
        request = Net.post(activity, input, new Net.SuccessListener<UserNameUpdate>() {
            @Override
            public void onResponse(UserNameUpdate data) {
                if (PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,15836,new Class[]{UserNameUpdate.class},Void.TYPE).isSupported) {
                    return;
                }
                // Both dialogs are closed before the toast. Each dismiss is skipped if the
                // activity is finishing or the state was released.
                safeDismissWaitingDialog();
                safeDismissViewDialog();
                StatisticsBase.onNlogStatEvent("USER_NICKNAME_UPDATE");
                // The pending-check message shows only when the server returns unameChecking equal
                // to 1 and the name is non-empty. An empty name, or any other unameChecking value,
                // gets the success message.
                if (data.unameChecking == 1 && !TextUtils.isEmpty(nickName)) {
                    DialogUtil.showToast(activity, activity.getString(R.string.user_nickname_update_checking), false);
                } else {
                    DialogUtil.showToast(activity, activity.getString(R.string.user_nickname_checking_success), false);
                }
                if (mCurrentUser != null) {
                    // The assignment runs first, so uname is always set to the submitted name,
                    // even "". unameChecking is copied only for a non-empty name.
                    if (!TextUtils.isEmpty(mCurrentUser.uname = nickName)) {
                        mCurrentUser.checkInfo.unameChecking = data.unameChecking;
                    }
                    // Saving, the callback and release all sit inside the null check on
                    // mCurrentUser. With no loaded user none of them run, and the fields stay set.
                    ServiceProvider.get(UserService.class).setUser(mCurrentUser);
                    if(callback != null) {
                        callback.onModifySuccess();
                    }
                    // 释放该类
                    release();

                }
            }

        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error},this,changeQuickRedirect,false,15838,new Class[]{NetError.class},Void.TYPE).isSupported) {
                    return;
                }
                // The error path calls release only when the nickname dialog was closed; otherwise
                // state and the open nickname dialog stay for another attempt.
                safeDismissWaitingDialog();
                // Errors are matched by error number. The UPDATE_NAME_DAILY_ERROR number gets a
                // fixed message; any other error shows the server's own error info.
                if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_DAILY_ERROR.getErrorNo()) {
                    DialogUtil.showToast(activity, "\u6bcf\u5468\u53ef\u4fee\u65393\u6b21", false);
                } else {
                    DialogUtil.showToast(activity, error.getErrorCode().getErrorInfo(), false);
                }
                if (callback != null) {
                    callback.onModifyFail();
                }
                if (isClose) {
                    // 释放该类
                    release();
                }
            }
        });
    }

    private boolean isDialogUtilAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15817,new Class[0],Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false after release, since dialogUtil and activity are nulled, and while the
        // activity is finishing. Both dismiss helpers depend on this check, so they become no-ops
        // in those states.
        if (dialogUtil != null && activity != null && !activity.isFinishing()) {
            return true;
        }
        return false;
    }

    private void safeDismissViewDialog() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15818,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        if (isDialogUtilAvailable()) {
            dialogUtil.dismissViewDialog();
        }
    }

    private void safeDismissWaitingDialog() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15819,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        if (isDialogUtilAvailable()) {
            dialogUtil.dismissWaitingDialog();
        }
    }

    public void modifyClass(Activity act, final IFlutterModifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{act, callback},this,changeQuickRedirect,false,15816,new Class[]{Activity.class, IFlutterModifyCallback.class},Void.TYPE).isSupported) {
            return;
        }
        // act is copied to a final local so that the nested listeners still hold the activity
        // after release nulls the field.
        final Activity pageAct = act;
        this.activity = act;
        // The user is read once here. The success listener writes classId into this same object
        // and then saves it.
        this.mCurrentUser = ServiceProvider.get(UserService.class).getUser();
        this.dialogUtil = new DialogUtil();
        // 初始化请输入三位以内的班级号
        View view = act.getLayoutInflater().inflate(R.layout.user_my_profile_student_number_dialog_view, null, false);
        final EditText studentNumberInput = (EditText) view.findViewById(R.id.user_my_profile_student_number_text);
        // Limits typed keys to digits. Confirm still checks digits-only, length and value.
        studentNumberInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Cancelling the class waiting dialog calls release, which also cancels the pending
        // request. The callback is not told.
        DialogInterface.OnCancelListener mCancelLinster = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog},this,changeQuickRedirect,false,15844,new Class[]{DialogInterface.class},Void.TYPE).isSupported) {
                    return;
                }
                // 释放该类
                release();
            }
        };
        // Title and labels are fixed strings. OnLeftButtonClick ends the flow with onModifyCancel,
        // and OnRightButtonClick validates and submits.
        this.dialogUtil.showViewDialog(act, "\u586b\u5199\u73ed\u7ea7", "\u53d6\u6d88", "\u786e\u5b9a", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
                if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15826,new Class[0],Void.TYPE).isSupported) {
                    return;
                }
                safeDismissViewDialog();
                if (callback != null) {
                    callback.onModifyCancel();
                }
                //班级信息框-取消
                // 释放该类
                release();
            }

            @Override
            public void OnRightButtonClick() {
                if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15827,new Class[0],Void.TYPE).isSupported) {
                    return;
                }
                String classNumber = studentNumberInput.getEditableText().toString();
                if (!TextUtils.isEmpty(classNumber)) {
                    // A non-empty entry must be all digits, at most three chars and above zero, so
                    // parseInt can never overflow. Example: "12" passes, "000" parses to 0 and
                    // fails, and "1234" fails on length. A failure shows a toast and keeps the
                    // dialog open. An empty entry skips these checks and is sent as "".
                    if (!TextUtils.isDigitsOnly(classNumber) || classNumber.length() > 3 || Integer.parseInt(classNumber) <= 0) {
                        DialogUtil.showToast(pageAct, "\u8bf7\u8f93\u5165\u4e09\u4f4d\u4ee5\u5185\u7684\u6570\u5b57", false);
                        return;
                    }
                }
                // The view dialog is replaced by a waiting dialog whose cancel releases the flow.
                // If dialogUtil is already null, no dialog is shown but the post still goes out.
                if (dialogUtil != null) {
                    safeDismissViewDialog();
                    dialogUtil.showWaitingDialog(pageAct, "\u73ed\u7ea7\u4fee\u6539\u4e2d...", mCancelLinster);
                }
                // Posts through the activity captured when the dialog opened, so it does not
                // depend on the activity field.
                request = Net.post(pageAct, NapiClassUpdate.Input
                                .buildInput(TextUtils.isEmpty(classNumber) ? "" : classNumber),
                        new Net.SuccessListener<NapiClassUpdate>() {
                            @Override
                            public void onResponse(NapiClassUpdate response) {
                                if (PatchProxy.proxy(new Object[]{response},this,changeQuickRedirect,false,15828,new Class[]{NapiClassUpdate.class},Void.TYPE).isSupported) {
                                    return;
                                }
                                safeDismissWaitingDialog();
                                // The stored classId becomes the entry as typed, including "" for
                                // a cleared class.
                                mCurrentUser.classId = classNumber;
                                ServiceProvider.get(UserService.class).setUser(mCurrentUser);
                                DialogUtil.showToast(pageAct, "\u73ed\u7ea7\u4fee\u6539\u6210\u529f\uff01", false);
                                if (callback != null) {
                                    callback.onModifySuccess();
                                }
                                // 释放该类
                                release();
                            }
                        }, new Net.ErrorListener() {
                            public void onErrorResponse(NetError error) {
                                if (PatchProxy.proxy(new Object[]{error},this,changeQuickRedirect,false,15830,new Class[]{NetError.class},Void.TYPE).isSupported) {
                                    return;
                                }
                                // A failed class update always releases, unlike the nickname flow,
                                // so retrying means opening the dialog again.
                                safeDismissWaitingDialog();
                                DialogUtil.showToast(pageAct, "\u73ed\u7ea7\u4fee\u6539\u5931\u8d25\uff0c\u91cd\u65b0\u8bd5\u8bd5\u5427\uff01", false);
                                if (callback != null) {
                                    callback.onModifyFail();
                                }
                                // 释放该类
                                release();
                            }
                        });
            }
        }, view);

    }

    /**
     * Builds the nickname AlertDialog itself instead of going through dialogUtil. A new dialogUtil
     * is still set, because submitNickName returns early without one.
     */
    public void modifyNickName(final Activity activity, final IFlutterModifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback},this,changeQuickRedirect,false,15811,new Class[]{Activity.class, IFlutterModifyCallback.class},Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        this.mCurrentUser = ServiceProvider.get(UserService.class).getUser();
        //唤起本地dialog设置昵称
        dialogUtil=new DialogUtil();

        String title = activity.getResources().getString(R.string.user_nickname_set_title);
        String leftTxt = activity.getResources().getString(com.dradenor.ai.R.string.user_dialog_cancel);
        String rightTxt = activity.getResources().getString(com.dradenor.ai.R.string.user_dialog_confirm);
        // The inflated layout holds the input field and a prompt TextView. The prompt shows both
        // the usage note and the error text.
        RelativeLayout dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.user_dialog_update_nickname, null);
        final EditText edit = (EditText) dialogView.findViewById(R.id.user_et_nickname_input);
        final TextView promopt= (TextView) dialogView.findViewById(R.id.user_tv_nickname_promopt);
        promopt.setText(getNicknameTime(activity));
        edit.setHint(R.string.user_nickname_input_hint);
        edit.setHintTextColor(Color.parseColor("#afafaf"));
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)},this,changeQuickRedirect,false,15825,new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},Void.TYPE).isSupported) {
                    return;
                }
                // Reads the whole field rather than s. Writing back the filtered text fires this
                // listener again; on that pass input equals output, so the loop stops after one
                // extra call. Example: typing a space after "ab" gives "ab ", which is set back to
                // "ab".
                String input = edit.getText().toString();
                // 过滤对应的特殊字符
                String output = inputCharacterFilter(input);
                if (!input.equals(output)) {
                    edit.setText(output);
                }
                // The cursor is moved to the end on every change, so an edit in the middle also
                // leaves the cursor at the end.
                edit.setSelection(edit.length());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit.setSingleLine();

        // Not attached to the dialog directly. onClickListener below calls it for both AlertDialog
        // buttons.
        final DialogUtil.ButtonClickListener buttonClickListener = new DialogUtil.ButtonClickListener() {

            @Override
            public void OnLeftButtonClick() {
                if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15831,new Class[0],Void.TYPE).isSupported) {
                    return;
                }
                if(dialogUtil!=null){
                    safeDismissViewDialog();
                }
                if (callback != null) {
                    callback.onModifyCancel();
                }
                // 释放该类
                release();

            }

            @Override
            public void OnRightButtonClick() {
                if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15832,new Class[0],Void.TYPE).isSupported) {
                    return;
                }
                // Uses the same length rule that set isClose in onClickListener. An empty entry or
                // one of 2 to 12 chars is submitted; anything else switches the prompt to the
                // error text and keeps all state for another try.
                String nickName = edit.getText().toString();
                int len = nickName.length();
                if (TextUtils.isEmpty(nickName) || (MIN_NICK_NAME_LENGTH <= len && len <= MAX_NICK_NAME_LENGTH)) {
                    // 提交服务器保存昵称
                    submitNickName(TextUtils.isEmpty(nickName) ? "" : nickName, callback);
                }else {
                    // Nothing restores the usage note or its color, so the error text stays after
                    // a later valid entry.
                    promopt.setText(R.string.user_nickname_input_invalid);
                    promopt.setTextColor(Color.parseColor("#fe6a66"));
                }
            }
        };

        // show is the last step, so the title, view, listeners and buttons must all be set before
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setView(dialogView);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)},this,changeQuickRedirect,false,15833,new Class[]{DialogInterface.class, Integer.TYPE},Void.TYPE).isSupported) {
                    return;
                }
                // The positive button carries the cancel label (leftTxt) and runs
                // OnLeftButtonClick. Before that, mShowing on the dialog's superclass is forced to
                // true through reflection. A failed lookup is only printed, so the click still
                // goes ahead.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (buttonClickListener != null) {
                        buttonClickListener.OnLeftButtonClick();
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // The negative button carries the confirm label (rightTxt). isClose becomes
                    // true only for an empty field or a length of 2 to 12 and is written into
                    // mShowing, so a short or long entry leaves it false. For example, "a" gives
                    // false and "ab" gives true. An empty field gives true, since
                    // OnRightButtonClick below submits it.
                    int len = edit.getText().toString().length();
                    isClose = false;
                    if (len == 0 || (MIN_NICK_NAME_LENGTH <= len && len <= MAX_NICK_NAME_LENGTH)) {
                        isClose = true;
                    }
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, isClose);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 昵称信息框-确认
                    if (buttonClickListener != null) {
                        // isClose is set before this call, so submitNickName's error listener
                        // reads the value from this click.
                        buttonClickListener.OnRightButtonClick();
                    }
                }


            }
        };
        // Cancelling the dialog calls release without notifying the callback.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog},this,changeQuickRedirect,false,15834,new Class[]{DialogInterface.class},Void.TYPE).isSupported) {
                    return;
                }
                // 释放该类
                release();

            }
        });
        // The positive slot gets the cancel label and the negative slot the confirm label.
        // onClickListener dispatches by button, not by label.
        builder.setPositiveButton(leftTxt, onClickListener);
        builder.setNegativeButton(rightTxt, onClickListener);
        builder.show();
    }

    /**
     * Shows a list of three genders and posts a change only when the picked gender differs from
     * the current one.
     */
    public void modifySex(Activity act, final IFlutterModifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{act, callback},this,changeQuickRedirect,false,15815,new Class[]{Activity.class, IFlutterModifyCallback.class},Void.TYPE).isSupported) {
            return;
        }
        final Activity pageAct = act;
        this.activity = act;
        this.mCurrentUser = ServiceProvider.get(UserService.class).getUser();
        dialogUtil =new DialogUtil();
        ArrayList<Pair<Sex, String>> sexItems = new ArrayList<>();
        // The list was just created, so its size is 0 and all three entries are always added, in
        // the order MALE, FEMALE, UNKNOWN.
        if (sexItems.size() == DEFAULT_UNKNOWN_VALUE) {
            sexItems.add(new Pair(Sex.MALE, activity.getString(R.string.user_sex_boy)));
            sexItems.add(new Pair(Sex.FEMALE, activity.getString(R.string.user_sex_girl)));
            sexItems.add(new Pair(Sex.UNKNOWN, activity.getString(R.string.list_user_sex_unknown)));
        }

        List<Pair<Integer, String>> l = new ArrayList<>();
        l.clear();
        // The list dialog takes integer keys, so each Sex becomes its sex type. onItemClick passes
        // its argument to Sex.getSex to turn it back into a Sex.
        for (Pair<Sex, String> each : sexItems) {
            l.add(new Pair(each.getKey().getSexType(), each.getValue()));
        }
        // The current gender comes from a fresh getUser call. Picking it again closes the dialog
        // without a request.
        mGenderSelection = ServiceProvider.get(UserService.class).getUser().sex;

        String mSexChooseDialogTitle = activity.getResources().getString(R.string.user_sex_choose);
        dialogUtil.showListDialog(act, mSexChooseDialogTitle, l, new DialogUtil.ListItemClickListener() {
            @Override
            public void onItemClick(final int type) {
                if (PatchProxy.proxy(new Object[]{new Integer(type)},this,changeQuickRedirect,false,15839,new Class[]{Integer.TYPE},Void.TYPE).isSupported) {
                    return;
                }
                final Sex sex = Sex.getSex(type);
                // Choosing the current gender closes the dialog and releases, with no request and
                // no callback.
                if (sex == mGenderSelection) {
                    safeDismissViewDialog();
                    // 释放该类
                    release();
                    return;
                }
                // mGenderSelection takes the new value before the post, so it keeps that value
                // even if the request fails or is cancelled.
                mGenderSelection = sex;
                // Cancelling this waiting dialog only cancels the request. The list dialog and the
                // fields stay until release runs.
                dialogUtil.showWaitingDialog(act, null,
                        act.getString(R.string.user_sex_update_waiting), true, false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (PatchProxy.proxy(new Object[]{dialog},this,changeQuickRedirect,false,15840,new Class[]{DialogInterface.class},Void.TYPE).isSupported) {
                                    return;
                                }
                                if (request != null) {
                                    request.cancel();
                                }
                            }
                        });

                // The raw type from the list is sent as it is.
                UserSexUpdate.Input input = UserSexUpdate.Input.buildInput(type);
                request = Net.post(act, input, new Net.SuccessListener<UserSexUpdate>() {
                    @Override
                    public void onResponse(UserSexUpdate data) {
                        if (PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,15841,new Class[]{UserSexUpdate.class},Void.TYPE).isSupported) {
                            return;
                        }
                        StatisticsBase.onNlogStatEvent("USER_GENDER_UPDATE");
                        safeDismissWaitingDialog();

                        DialogUtil.showToast(pageAct, pageAct.getString(R.string.user_sex_update_success), false);

                        // sex, captured before the post, is written to the user loaded when the
                        // dialog opened, and that user is then saved.
                        mCurrentUser.sex = sex;
                        LiveUserInfo sphUser= mCurrentUser;
                        ServiceProvider.get(UserService.class).setUser(sphUser);
                        if (dialogUtil != null) {
                            safeDismissViewDialog();
                        }
                        if(callback != null) {
                            callback.onModifySuccess();
                        }
                        // 释放该类
                        release();


                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error},this,changeQuickRedirect,false,15843,new Class[]{NetError.class},Void.TYPE).isSupported) {
                            return;
                        }
                        // The dialogs close and the error toast shows only while dialogUtil is
                        // set. The fail callback and release run in either case.
                        if (dialogUtil != null) {
                            safeDismissViewDialog();
                            safeDismissWaitingDialog();
                            DialogUtil.showToast(pageAct, pageAct.getString(R.string.user_sex_update_error), false);
                        }
                        if(callback != null) {
                            callback.onModifyFail();
                        }
                        // 释放该类
                        release();
                    }
                });
            }
        }, null, new DialogModifier().setListNavigate(false));
    }

    /**
     * Drops the activity, the user and the dialog helper, and cancels any pending request; isClose
     * and mGenderSelection are left untouched. Listeners that run after this see null fields: the
     * dismiss helpers then skip, and submitNickName returns early.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,15820,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        activity = null;
        mCurrentUser = null;
        dialogUtil = null;
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
