package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;

/** The ListPullView that the course pages place in their layouts. */
public class HomeworkListPullView extends ListPullView {

    public HomeworkListPullView(Context context) {
        super(context);
    }

    public HomeworkListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
