package com.baidu.homework.activity.user.newpassport.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The login pages' input field: a tap is reported through the click listener also while the field
 * already has focus (a plain EditText eats the first tap to take focus).
 */
public class ClickableEditText extends AppCompatEditText {
    public ClickableEditText(Context context) {
        super(context);
    }

    public ClickableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
