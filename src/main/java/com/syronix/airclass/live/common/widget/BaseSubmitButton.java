/*
 * Abstract submit button with three states (NORMAL, GRAY, WAITING) whose content views come from
 * subclass getters, called once during construction. A single internal click handler routes each
 * tap by the current state to one of two caller-set listeners, and moves NORMAL to WAITING before
 * notifying. updateState swaps the background, runs the matching subclass hook and toggles the
 * normal and loading views. The button starts GRAY and stays WAITING until a caller changes the
 * state.
 */
package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.baidu.homework.base.Callback2;
import com.syronix.airclass.lib_teaching_plugin.R;

import callbackrunner.CallbackRunner;

public abstract class BaseSubmitButton extends FrameLayout {

    /**
     * Set to GRAY at the end of initView, so it is non-null once construction finishes; the click
     * switch relies on that.
     */
    private ButtonState mState;
    private int STATE_NORMAL = R.drawable.live_common_style_select_bg;
    /**
     * Copies the NORMAL drawable id at construction, so loading looks like normal until
     * setButtonStyle supplies a separate id.
     */
    private int STATE_LOADING = STATE_NORMAL;
    private int STATE_GRAY = R.drawable.live_common_style_unselect_bg;
    private View mRootView;
    private View mLoadingView;
    private View mNormalView;
    private View.OnClickListener mNormalListener;
    private View.OnClickListener mGrayListener;

    public BaseSubmitButton(Context context) {
        this(context, null);
    }

    public BaseSubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the superclass constructor, so the three abstract getters execute before the
     * subclass's own field initializers and constructor body.
     */
    private void initView() {
        mRootView = getRootView();
        mLoadingView = getLoadingView();
        mNormalView = getNormalView();
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object param) {
                        // WAITING has no case, so taps while loading are ignored: a NORMAL tap
                        // becomes WAITING, then later taps do nothing until updateState is called
                        // again.
                        switch (mState) {
                            case NORMAL:
                                // The state changes before the listener runs, so a listener that
                                // calls updateState itself, for example back to NORMAL, is not
                                // overwritten.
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
     * @param loadingState
     * @param grayState
     */
    public void setButtonStyle(@DrawableRes int normalState, @DrawableRes int loadingState, @DrawableRes int grayState) {
        STATE_NORMAL = normalState;
        STATE_LOADING = loadingState;
        STATE_GRAY = grayState;
        // Resetting to GRAY applies the new drawables at once, but any current NORMAL or WAITING
        // state is lost.
        updateState(ButtonState.GRAY);
    }

    public void setGrayListener(View.OnClickListener grayListener) {
        mGrayListener = grayListener;
    }

    public void setNormalListener(View.OnClickListener normalListener) {
        mNormalListener = normalListener;
    }

    public void updateState(ButtonState param) {
        mState = param;
        switch (mState) {
            case NORMAL:
                setBackgroundResource(STATE_NORMAL);
                normal();
                if (null != mNormalView) {
                    mNormalView.setVisibility(VISIBLE);
                }
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(GONE);
                }
                break;
            case GRAY:
                setBackgroundResource(STATE_GRAY);
                gray();
                if (null != mNormalView) {
                    mNormalView.setVisibility(VISIBLE);
                }
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(GONE);
                }
                break;
            case WAITING:
                setBackgroundResource(STATE_LOADING);
                loading();
                if (null != mNormalView) {
                    mNormalView.setVisibility(GONE);
                }
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(VISIBLE);
                }
                break;
        }
    }

    // Clicks are handled internally; external listeners are ignored.
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
    }

    public enum ButtonState {
        NORMAL,
        GRAY,
        WAITING
    }

    /**
     * Overrides View.getRootView, so any caller of getRootView on this button gets the subclass's
     * content view rather than the window root.
     */
    @Override
    public abstract View getRootView();

    public abstract View getLoadingView();

    public abstract View getNormalView();

    /**
     * Empty hooks that subclasses override to restyle their content when updateState enters
     * NORMAL, GRAY or WAITING.
     */
    public void normal() {
    }

    public void gray() {
    }

    public void loading() {
    }
}
