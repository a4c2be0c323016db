package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syronix.airclass.usercenter.R;

/**
 * An input row of the login pages: the layout of {@link #configContentViewLayout()} with an
 * EditText {@code et_input}. The config sets its hint; the callback hears each
 * change and tap. {@code D} is the data the row works with (the phone for the code row).
 */
public abstract class AbsInputWidget<C extends AbsInputWidget.InputWidgetConfig, D> extends FrameLayout {
    protected EditText etInput;
    protected InputCallback callback;
    protected D data;
    private C config;

    public AbsInputWidget(@NonNull Context context) {
        this(context, null);
    }

    public AbsInputWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsInputWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(configContentViewLayout(), this, true);
        setupView();
    }

    public abstract int configContentViewLayout();

    /** Finds the field and reports its changes and taps; subclasses call super first. */
    public void setupView() {
        etInput = findViewById(R.id.et_input);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onErrorCleared();
                    callback.onInputChanged(s == null ? "" : s.toString().trim());
                }
            }
        });
        etInput.setOnClickListener(v -> {
            etInput.setCursorVisible(true);
            if (callback != null) {
                callback.onInputClick();
            }
        });
    }

    public AbsInputWidget<C, D> config(C config) {
        this.config = config;
        if (config != null) {
            // The field's keyboard comes from the row's layout; the config's number is kept for the
            // row (the find-password page passes its longest password there).
            etInput.setHint(config.hint);
        }
        return this;
    }

    public C getConfig() {
        return config;
    }

    public AbsInputWidget<C, D> setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    public AbsInputWidget<C, D> setData(D data) {
        this.data = data;
        return this;
    }

    public String getInput() {
        return etInput.getText().toString().trim();
    }

    /** Gives the field focus and the keyboard after {@code delayMs}, or takes both away. */
    public void switchToFocus(boolean focus, int delayMs) {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            etInput.requestFocus();
            etInput.setCursorVisible(true);
            etInput.postDelayed(() -> {
                if (imm != null) {
                    imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }, Math.max(0, delayMs));
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
            etInput.clearFocus();
            etInput.setCursorVisible(false);
        }
    }

    /** The row's hint and a number of the row (its input type or length). */
    public static class InputWidgetConfig {
        public String hint = "";
        public int inputType;

        protected InputWidgetConfig() {
        }

        protected InputWidgetConfig(String hint, int inputType) {
            this.hint = hint;
            this.inputType = inputType;
        }
    }

    /** Told of the row's changes, taps and errors. */
    public abstract static class InputCallback {
        public void onInputChanged(String input) {
        }

        public void onInputClick() {
        }

        public void onErrorCleared() {
        }

        public void onError(String errorMsg) {
        }
    }
}
