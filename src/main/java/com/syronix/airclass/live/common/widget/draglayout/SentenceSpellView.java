package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;

/** The sentence exercise: the option words put in order make the sentence; checked as the spelling is. */
public class SentenceSpellView extends WordSpellView {
    public SentenceSpellView(Context context) {
        super(context);
    }

    public SentenceSpellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
