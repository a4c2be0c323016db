package com.syronix.airclass.live.common.widget.touch;

import android.content.Context;
import android.widget.TextView;

/** An option of the drag exercise: its word and its index among the options. */
public class ItemButtonView extends TextView {
    public int optionIndex;

    public ItemButtonView(Context context) {
        super(context);
    }
}
