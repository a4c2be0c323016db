package com.syronix.design.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet kept within a size: at most maxWidth wide (centred, for wide screens) and
 * maxHeight tall; it opens showing its whole height up to that limit. A limit of 0 or less
 * leaves that side as material has it.
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {

    protected final int maxWidth;
    protected final int maxHeight;

    public CustomHeightBottomSheetDialog(@NonNull Context context, int maxWidth, int maxHeight) {
        super(context);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** The height the sheet first shows; subclasses may open lower. */
    protected int openHeight() {
        return maxHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if (getWindow() != null) {
            int width = maxWidth > 0 ? Math.min(maxWidth, screenWidth) : WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        }
        if (maxHeight > 0) {
            sheet.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (sheet.getMeasuredHeight() > maxHeight) {
                ViewGroup.LayoutParams params = sheet.getLayoutParams();
                params.height = maxHeight;
                sheet.setLayoutParams(params);
            }
        }
        int open = openHeight();
        if (open > 0) {
            BottomSheetBehavior.from(sheet).setPeekHeight(maxHeight > 0 ? Math.min(open, maxHeight) : open);
        }
    }
}
