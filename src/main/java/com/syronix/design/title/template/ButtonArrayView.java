package com.syronix.design.title.template;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/** A title-bar template: a row of icon buttons, one per drawable, left to right. */
public class ButtonArrayView extends LinearLayout {

    public ButtonArrayView(Context context, int[] iconResIds) {
        super(context);
        setOrientation(HORIZONTAL);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        if (iconResIds != null) {
            for (int resId : iconResIds) {
                ImageButton button = new ImageButton(context);
                button.setImageResource(resId);
                button.setBackground(null);
                addView(button, new LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public int getButtonCount() {
        return getChildCount();
    }

    public ImageButton getButton(int index) {
        return (ImageButton) getChildAt(index);
    }

    /** The leftmost button, or null when the row is empty. */
    public ImageButton getFirstButton() {
        return getChildCount() > 0 ? getButton(0) : null;
    }
}
