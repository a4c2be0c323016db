package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * An avatar in the room (a teacher, a tutor or a student): it lays out its layout when it is
 * made, and takes the state its owner gives it.
 */
public abstract class BaseAvatarView extends FrameLayout {
    protected Context mContext;

    public BaseAvatarView(Context context) {
        this(context, null);
    }

    public BaseAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    @LayoutRes
    public abstract int configLayoutId();

    /** Lays out the avatar's layout and finds its views. */
    public abstract void initLayout();

    /** Shows a new state of whom the avatar stands for. */
    public abstract void changeStatus(Object status);

    /** 0: the standard look, 1: the recorded-class look. */
    public int configThemeType() {
        return 0;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** Lets go of what the avatar holds when it leaves the room. */
    public void release() {
    }
}
