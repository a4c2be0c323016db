/*
 * Self-contained submit button that inflates a text label and a progress bar and cycles through
 * NORMAL, GRAY and WAITING. The label text and the green-only flag are read from XML attributes
 * before the view is built. A single internal click handler routes taps by state to caller-set
 * listeners, switching NORMAL to WAITING first. updateState sets the label and progress visibility
 * and the background. The button starts GRAY and stays WAITING until a caller changes the state.
 */
package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.baidu.homework.base.Callback2;
import com.syronix.airclass.lib_teaching_plugin.R;

import callbackrunner.CallbackRunner;

public class CommonSubmitButton extends FrameLayout {

    /**
     * Used when the submitText attribute is missing or empty.
     */
    private static final String DEFAULT_TEXT = "提交";
    private ButtonState mState;
    private int STATE_NORMAL = R.drawable.live_common_style_select_bg;
    /**
     * Replaces STATE_NORMAL for both NORMAL and WAITING when mIsOnlyGreen is true.
     */
    private int STATE_NORMAL_AIRCLASS = R.drawable.live_common_style_select_bg_airclass;
    private int STATE_GRAY = R.drawable.live_common_style_unselect_bg;

    private OnClickListener mNormalListener;
    private OnClickListener mGrayListener;
    private TextView mText;
    private ProgressBar mLoading;

    // 是否设置纯绿色 (airclass绿色,其他颜色)
    private boolean mIsOnlyGreen = false;

    private String mSubmitText;

    public CommonSubmitButton(Context context) {
        this(context, null);
    }

    public CommonSubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initView because initView shows mSubmitText, and its first
        // updateState reads mIsOnlyGreen; recycle releases the TypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonSubmitButton);
        mSubmitText = a.getString(R.styleable.CommonSubmitButton_submitText);
        mIsOnlyGreen = a.getBoolean(R.styleable.CommonSubmitButton_submitOnlyGreen, false);
        a.recycle();
        if (TextUtils.isEmpty(mSubmitText)) {
            mSubmitText = DEFAULT_TEXT;
        }
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent, so its root's own layout params are dropped and
        // the explicit MATCH_PARENT params apply; the findViewById calls below only succeed after
        // this addView.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.live_common_submit_button_layout,
                null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mText = findViewById(R.id.tv_submit_button);
        mLoading = findViewById(R.id.iv_submit_button);
        mText.setText(mSubmitText);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object param) {
                        // There is no WAITING case, so taps while loading are ignored. A GRAY tap
                        // only calls mGrayListener and stays GRAY; a NORMAL tap shows the progress
                        // bar and then calls mNormalListener.
                        switch (mState) {
                            case NORMAL:
                                updateState(ButtonState.WAITING);
                                if (null != mNormalListener) {
                                    mNormalListener.onClick(v);
                                }
                                break;
                            case GRAY:
                                if (null != mGrayListener) {
                                    mGrayListener.onClick(v);
                                }
                                break;
                        }
                    }
                });
            }
        });
        updateState(ButtonState.GRAY);
    }

    /**
     * 按钮自定义样式
     *
     * @param normalState
     * @param normalAirclassState
     * @param grayState
     */
    public void setButtonStyle(@DrawableRes int normalState, @DrawableRes int normalAirclassState, @DrawableRes int grayState) {
        STATE_NORMAL = normalState;
        STATE_NORMAL_AIRCLASS = normalAirclassState;
        STATE_GRAY = grayState;
        // Resetting to GRAY shows the new drawables at once, so a NORMAL or WAITING button reverts
        // to GRAY.
        updateState(ButtonState.GRAY);
    }

    public void setGrayListener(OnClickListener grayListener) {
        mGrayListener = grayListener;
    }

    public void setNormalListener(OnClickListener normalListener) {
        mNormalListener = normalListener;
    }

    /**
     * The value is in sp, so 16 gives 16sp, scaled by the user's font size setting.
     */
    public void setTextSize(int textSizeSp) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void updateState(ButtonState param) {
        mState = param;
        switch (mState) {
            case NORMAL:
                mText.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                if (mIsOnlyGreen) {
                    setBackgroundResource(STATE_NORMAL_AIRCLASS);
                } else {
                    setBackgroundResource(STATE_NORMAL);
                }
                break;
            case GRAY:
                mText.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                setBackgroundResource(STATE_GRAY);
                break;
            // Loading keeps the normal or green background and only swaps the label for the
            // progress bar.
            case WAITING:
                mText.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                if (mIsOnlyGreen) {
                    setBackgroundResource(STATE_NORMAL_AIRCLASS);
                } else {
                    setBackgroundResource(STATE_NORMAL);
                }
                break;
        }
    }

    // Clicks are handled internally; external listeners are ignored.
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
    }

    public enum ButtonState {
        NORMAL,
        GRAY,
        WAITING
    }
}
