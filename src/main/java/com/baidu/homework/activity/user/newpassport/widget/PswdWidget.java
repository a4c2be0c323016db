/*
 * Wraps the base password input with a show/hide toggle and validation for a new password.
 * setupView masks the inherited etInput, finds the toggle and registers listeners through
 * setDataAndListener. Leaving the field while it has text runs the same check that callers trigger
 * through checkPswdWidgetPassword. Every failure is reported as a toast and returns false, so
 * callers only need the boolean.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PswdWidget extends AbsInputWidget<PswdWidget.PswdWidgetConfig, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found in setupView; its checked state chooses between the masked and visible input types.
     */
    private ToggleButton tbPswdVisibility;

    public PswdWidget(@NonNull Context context) {
        super(context);
    }

    public PswdWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PswdWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int configContentViewLayout() {
        // The layout must contain a view with id tb_hide_visible, because setDataAndListener uses
        // the toggle without a null check.
        return R.layout.login_pswd_input_inner_widget;
    }

    @Override
    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.setupView();
        // The text is masked from the start, before the toggle has been touched.
        etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tbPswdVisibility = findViewById(R.id.tb_hide_visible);
        setDataAndListener();
    }

    /**
     * Trims the text before checking, so surrounding spaces neither count toward the length nor
     * fail the pattern; the focus listener checks untrimmed text.
     */
    public boolean checkPswdWidgetPassword() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3983, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String pswdStr = etInput.getText().toString().trim();
        return checkNewPassWord(pswdStr);
    }

    /**
     * Runs three stages, each showing a toast on failure: empty text, length outside 8 to 14
     * inclusive, then the pattern. For example, "abc12345" passes with 8 characters of letters and
     * digits, while "12345678" fails the pattern because it is all digits.
     */
    private boolean checkNewPassWord(String pswdStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pswdStr}, this, changeQuickRedirect, false, 3985, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(pswdStr)) {
            DialogUtil.showToast(getContext(), "新密码不能为空", false);
            return false;
        } else if (pswdStr.length() < 8 || pswdStr.length() > 14) {
            DialogUtil.showToast(getContext(), "密码长度要多于8位，少于14位哦~", false);
            return false;
        } else {
            // The lookaheads reject text made only of digits, only of ASCII letters, or only of
            // symbols and underscores. The body allows 8 to 14 characters that are neither
            // whitespace nor in the U+4E00 to U+FFFF range, repeating the length bound.
            String regex = "^(?!\\d+$)(?![a-zA-Z]+$)(?!([^\\u4E00-\\uFFFF\\s\\w]|_)+$)([^\\u4E00-\\uFFFF\\s]){8,14}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(pswdStr);
            if (matcher.matches()) {
                return true;
            }
            DialogUtil.showToast(getContext(), "密码要至少包含字母、数字、符号中的2种", false);
            return false;
        }
    }

    private void setDataAndListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3984, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // When checked, the input uses the password variation; when unchecked, it uses the
        // visible-password variation. The cursor is then moved to the end of any text so typing
        // continues after the last character.
        tbPswdVisibility.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3986, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (isChecked) {
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            String content = etInput.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                etInput.setSelection(etInput.getText().length());
            }
        });

        // Validates on blur only when the field has text, so leaving an empty field shows no
        // toast.
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3988, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The cast holds because this listener is set only on etInput.
                EditText et = (EditText) v;
                if (!hasFocus && !TextUtils.isEmpty(et.getText().toString())) {
                    checkNewPassWord(et.getText().toString());
                }
            }
        });
    }

    /**
     * Instances come only from create, since both constructors are private.
     */
    public static class PswdWidgetConfig extends InputWidgetConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PswdWidgetConfig() {
        }

        /**
         * Passes the hint and input type unchanged to InputWidgetConfig.
         */
        public static PswdWidgetConfig create(String hint, int inputType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hint, new Integer(inputType)}, null, changeQuickRedirect, true, 3989, new Class[]{String.class, Integer.TYPE}, PswdWidgetConfig.class);
            if (proxyResult.isSupported) {
                return (PswdWidgetConfig) proxyResult.result;
            }
            return new PswdWidgetConfig(hint, inputType);
        }

        private PswdWidgetConfig(String hint, int inputType) {
            super(hint, inputType);
        }
    }
}
