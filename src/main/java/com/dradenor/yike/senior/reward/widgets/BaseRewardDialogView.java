package com.dradenor.yike.senior.reward.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dradenor.yike.senior.reward.common.BaseDialogOption;

/**
 * The root view of a reward dialog's layout: it finds its child views once inflated
 * ({@link #initView()}) and shows the option it is given.
 */
public abstract class BaseRewardDialogView extends FrameLayout {
    protected Activity mActivity;
    protected RewardDialogDelegate mDelegate;

    public BaseRewardDialogView(Context context) {
        super(context);
    }

    public BaseRewardDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRewardDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /** Finds the child views. */
    public abstract void initView();

    /** Shows what the option describes. */
    public abstract void setOption(BaseDialogOption option);

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setDelegate(RewardDialogDelegate delegate) {
        mDelegate = delegate;
    }
}
