package com.syronix.design.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * A size-limited bottom sheet with an input field: it opens at peekHeight, and the window
 * resizes for the soft keyboard so the field stays in sight.
 */
public class CustomEditBottomSheetDialog extends CustomHeightBottomSheetDialog {

    private final int peekHeight;

    public CustomEditBottomSheetDialog(@NonNull Context context, int maxWidth, int maxHeight, int peekHeight) {
        super(context, maxWidth, maxHeight);
        this.peekHeight = peekHeight;
    }

    @Override
    protected int openHeight() {
        return peekHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
