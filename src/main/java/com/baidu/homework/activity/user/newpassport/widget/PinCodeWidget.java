package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.syronix.airclass.usercenter.R;

/**
 * The SMS code row: the code field and a "get code" button that sends a code to the phone given by
 * {@link #setData} and then counts down before it can send again. The phone must be a full
 * number (11 digits; spaces of the formatted field are dropped).
 */
public class PinCodeWidget extends AbsInputWidget<PinCodeWidget.PinCodeConfig, String> {
    private TextView tvGetCode;
    private CountDownTimer countDown;
    private boolean counting;

    public PinCodeWidget(@NonNull Context context) {
        super(context);
    }

    public PinCodeWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinCodeWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int configContentViewLayout() {
        return R.layout.login_pin_code_input_inner_widget;
    }

    @Override
    public void setupView() {
        super.setupView();
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(v -> {
            if (callback instanceof PinCodeCallback) {
                ((PinCodeCallback) callback).onGetCodeClick();
            }
            sendCode();
        });
        refreshGetCode();
    }

    @Override
    public PinCodeWidget setData(String phone) {
        super.setData(phone == null ? null : phone.replace(" ", ""));
        refreshGetCode();
        return this;
    }

    /** The phone the code goes to, without spaces. */
    public String getPhone() {
        return data;
    }

    private boolean isPhoneComplete() {
        return data != null && data.length() == 11 && data.charAt(0) == '1';
    }

    private void refreshGetCode() {
        if (tvGetCode != null && !counting) {
            tvGetCode.setEnabled(isPhoneComplete());
        }
    }

    /** Asks the passport to send a code of the config's type to the phone. */
    public void sendCode() {
        if (counting) {
            return;
        }
        if (!isPhoneComplete()) {
            reportError("请输入正确的手机号");
            return;
        }
        tvGetCode.setEnabled(false);
        PinCodeConfig config = getConfig();
        int type = config == null ? ApiCore.CODE_TYPE_LOGIN : config.codeType;
        ApiCore.getInstance().sendPhoneToken(getContext(), data, type, (CommonStatus result) -> {
            startCountDown();
            switchToFocus(true, 0);
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                refreshGetCode();
                reportError(error == null ? null : error.getErrorCode().getErrorInfo());
            }
        });
    }

    private void reportError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    private void startCountDown() {
        PinCodeConfig config = getConfig();
        int seconds = config == null ? 60 : config.countDownSeconds;
        counting = true;
        tvGetCode.setEnabled(false);
        countDown = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(getResources().getString(R.string.passport_code_count_down,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                clearCountDwonStatus();
            }
        };
        countDown.start();
    }

    public boolean isCounting() {
        return counting;
    }

    /** Ends the countdown: the button offers to send again. */
    public void clearCountDwonStatus() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        counting = false;
        if (tvGetCode != null) {
            tvGetCode.setText(R.string.passport_get_code);
        }
        refreshGetCode();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDown != null) {
            clearCountDwonStatus();
        }
    }

    /** Hint, code length and the seconds before a new code can be asked for. */
    public static class PinCodeConfig extends InputWidgetConfig {
        public int codeLength = 4;
        public int countDownSeconds = 60;
        /** The kind of code ({@code ApiCore.CODE_TYPE_*}). */
        public int codeType = ApiCore.CODE_TYPE_LOGIN;

        private PinCodeConfig(String hint, int codeLength, int countDownSeconds) {
            super(hint, 0);
            this.codeLength = codeLength;
            this.countDownSeconds = countDownSeconds;
        }

        public static PinCodeConfig create(String hint, int codeLength, int countDownSeconds) {
            return new PinCodeConfig(hint, codeLength, countDownSeconds);
        }

        public PinCodeConfig setCodeType(int codeType) {
            this.codeType = codeType;
            return this;
        }
    }

    /** The row's callback, with the "get code" tap. */
    public abstract static class PinCodeCallback extends InputCallback {
        public void onGetCodeClick() {
        }
    }
}
